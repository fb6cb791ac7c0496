package com.zalrevio.v11.activity.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrevio.v11.adapter.AreaAdapter;
import com.zalrevio.v11.bean.AreaBean;
import com.zalrevio.v11.http.HttpConstants;

/**
 * An area with children opens its level; a leaf ends the pick with result 1, "areaId" (long) and
 * "area" (the names from the top level down to the leaf, joined by spaces).
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
	private final AreaActivity activity;

	AreaItemClickListener(AreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AreaBean area = (AreaBean) activity.areas.get(position);
		String name = AreaAdapter.name(activity, area);
		if (area.getChildrenCount() > 0) {
			activity.pathStack.add(name);
			activity.loadArea(new HttpConstants().area_findByParentId, area.getId());
		} else {
			StringBuilder path = new StringBuilder();
			for (Object step : activity.pathStack) {
				path.append(step).append(' ');
			}
			activity.setResult(1, new Intent().putExtra("areaId", area.getId()).putExtra("area", path + name));
			activity.finish();
		}
	}
}
