/*
 * Loads tab-separated translation tables into static maps and looks up display text by key and
 * language code. readTxtToAssets reads the bundled android.txt asset, then a file named after the
 * stored soid in the translate directory, and last an "ABC"-prefixed file that only fills gaps.
 * The header row gives the language columns, and data rows whose number starts with "6" fill two
 * maps. All state is static and shared: the lookup methods load the tables lazily when a lookup
 * finds the maps empty, and clearLANGUAGE resets them.
 */
package com.zalrevio.v11.factory;

import android.content.Context;
import android.util.ArrayMap;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语言类
 */
public class Language {

    public static final String LANGUAGE_ID = "LANGUAGE";
    public static final String isShowLANGUAGE="isShowLANGUAGE";
    /**
     * Key is a row's column-1 name joined to a header column name, for example name "Open" under
     * header "en" gives key "Openen". The value is that row's text in that column.
     */
    private static Map<String, String> LANGUAGE_key_en = new ArrayMap<>();
    /**
     * Maps a row's column-2 value to its column-1 name, so a lookup by the column-2 value can be
     * redirected to the column-1 name.
     */
    private static Map<String, String> LANGUAGE_key_cn = new ArrayMap<>();
    /**
     * Header columns of the last stream read: index 0 is the number column, index 1 is the name
     * column, and later entries are the suffixes used in LANGUAGE_key_en keys.
     */
    private static List<String> LANGUAGE_type = new ArrayList<>();

    public static List<String> getLangType(Context context){
        return getLANGUAGE_type(context);
    }

    /**
     * Each view's current text is used as the lookup key and is replaced in place by its
     * translation.
     */
    public static void Text(Context context, TextView... text) {
        for (int i = 0; i < text.length; i++) {
            String multi = text[i].getText().toString();
            text[i].setText(Text(multi, context));
        }
    }

    public static String Text(String multiName, Context context) {
        String language = "";
        // Spaces are stripped before lookup, so "Save File" and "SaveFile" resolve to the same
        // key.
        String name = multiName.replace(" ", "");
        if (context != null) {
            language = SPfactory.getString(LANGUAGE_ID, context);
            language=language.equals("") ? "cn" : language;
            language=getTextLanguage(name,language,context);
            if(language !=null&& !language.equals("")) {
                // Only the text before the first "**" is kept, so "Open**hint" yields "Open". When
                // nothing is found, the space-stripped key is returned instead.
                language=language.split("\\*\\*")[0];
                name = language;
            }
            return name;
        }
        return "";
    }

    /**
     * Unlike the two-argument form, this uses the given language directly and returns the literal
     * string "null" when there is no match.
     */
    public static String Text(String multiName, Context context, String language) {
        String name = getTextLanguage(multiName, language, context);
        if (name != null && !name.equals(""))
            return name;
        return "null";
    }

    public static List<String> getLANGUAGE_type(Context context) {
        if (LANGUAGE_type.size() <= 0) {
            readTxtToAssets(context);
        }
        List<String> list = new ArrayList<>();
        // The number and name columns are always kept. A language column is dropped only when
        // LANGUAGE_key_en holds "-1" under soid + ".status" + that code. With two or fewer header
        // columns the list comes back empty.
        if (LANGUAGE_type.size() > 2) {
            list.add(LANGUAGE_type.get(0));
            list.add(LANGUAGE_type.get(1));
            for (int i = 2; i < LANGUAGE_type.size(); i++) {
                //过滤 -1 表示没有翻译
                String soid = SPfactory.getString(Constants.soid,context);
                String substatus = LANGUAGE_key_en.get(soid+".status"+LANGUAGE_type.get(i));
                if(substatus==null||!substatus.equals("-1"))
                    list.add(LANGUAGE_type.get(i));
            }
        }
        return list;
    }

    /**
     * Order matters: the soid file overwrites entries from the asset, while the ABC file
     * (isReplace false) only fills keys that are missing or empty. An exception stops later files
     * from loading but keeps whatever was already loaded.
     */
    public static void readTxtToAssets(Context context) {
        try {
            try (InputStream in = context.getResources().getAssets().open("android.txt")) {
                readTxtToAssets(context, in, true);
            }
            String Tran= SPfactory.getString(Constants.soid,context);
            String filename=FileMassege.getFilesDir()+Constants.V11NAIL+Constants.TRANSLATE+"/"+Tran;
            if(FileMassege.fileIsExists(filename)){
                File file=new File(filename);
                try (InputStream in = new FileInputStream(file)) {
                    readTxtToAssets(context, in, true);
                }
            }
            String filenameABC=FileMassege.getFilesDir()+Constants.V11NAIL+Constants.TRANSLATE+"/ABC"+Tran;
            if(FileMassege.fileIsExists(filenameABC)){
                File file=new File(filenameABC);
                try (InputStream in = new FileInputStream(file)) {
                    readTxtToAssets(context, in, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //true   覆盖   false 不覆盖
    public static void readTxtToAssets(Context context, InputStream in, boolean isReplace) throws IOException {
        // Only the header list is reset. The maps keep entries from earlier streams, and the
        // header of the last stream read decides LANGUAGE_type.
        LANGUAGE_type.clear();
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        String line = bufReader.readLine();
        if (line != null) {
            String[] columns = line.split("\t");
            for (int i = 0; i < columns.length; i++) {
                LANGUAGE_type.add(columns[i]);
            }
            if (!(columns.length > 3 && columns[0].indexOf("number") != -1 && columns[1].indexOf("name") != -1)) {
                LANGUAGE_type.clear();
            }
        }
        while ((line = bufReader.readLine()) != null) {
            String[] columns = line.split("\t");

            // 只处理编号以 6 开头的行
            if (columns == null || columns.length <= 0 || !columns[0].startsWith("6")) {
                continue;
            }

            //获取中文
            String cn = "";
            int i = 0;
            // The name is taken only when columns 1 and 2 are both non-empty and not "null".
            // Otherwise cn stays "" and the per-language keys are just the language code. A
            // non-numeric number skips the column-2 mapping, but cn is still set.
            if (columns.length > 2 && !columns[2].equals("") && !(columns[2]).equals("null")
                    && !columns[1].equals("") && !(columns[1]).equals("null")
                    ) {
                cn = columns[1];
                try {
                    i = Integer.valueOf(columns[0].replace(" ", ""));
                    if (IsReplace(isReplace, columns[0], LANGUAGE_key_cn, columns[2])) {
                        LANGUAGE_key_cn.put(columns[2], columns[1]);
                    }
                } catch (Exception e) {
                }
            }

            // Column 1 itself is never stored as a translation, because only i > 1 is written.
            for (i = 1; i < columns.length; i++) {
                String key = columns[i];
                if (key != null && !key.equals("")) {
                    if (i > 1) {
                        if (LANGUAGE_type.size() >= i + 1 && IsReplace(isReplace, columns[0], LANGUAGE_key_en, cn + LANGUAGE_type.get(i))) {
                            LANGUAGE_key_en.put(cn + LANGUAGE_type.get(i), columns[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Numbers from 600001 to 690999 are overwritten only when isReplace is true, or when the key
     * is missing or empty; 695001 to 695999 are never written; all other numbers are always
     * written. For example, 600123 with isReplace false and an existing value returns false. A
     * number that does not parse returns isReplace.
     */
    public static boolean IsReplace(boolean isReplace, String number, Map<String, String> map, String key) {
        try {
            int i = Integer.valueOf(number.replace(" ", ""));
            if (i > 600000 && i < 691000) {
                if (isReplace) {
                    return true;
                } else {
                    if (map.get(key) == null || map.get(key).equals(""))
                        return true;
                    else
                        return false;
                }

            } else if (i > 695000 && i < 696000) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            return isReplace;
        }
    }

    public static void clearLANGUAGE() {
        LANGUAGE_type.clear();
        LANGUAGE_key_en.clear();
        LANGUAGE_key_cn.clear();
    }

        /**
         * Fallback order: the requested language, then the base code before "_" (for example
         * "zh_TW" becomes "zh"), then English, then "cn". If either map is empty, the tables are
         * reloaded and the lookup retried once both maps have entries. If they are still empty,
         * the English step is skipped.
         */
        public static String getTextLanguage(String name, String language, Context context) {
        if (name == null || name.equals(""))
            return "";
        String languageName = getTextLanguage(name, language);
        if (languageName == null || languageName.equals("")) {
            if (language.indexOf("_") != -1) {
                String[] split = language.split("_");
                if (split.length > 1)
                    languageName = getTextLanguage(name, split[0]);
            }
        }
        if (languageName == null || languageName.equals("")) {
            if (LANGUAGE_key_en.size() <= 0 || LANGUAGE_key_cn.size() <= 0) {
                readTxtToAssets(context);
                if (LANGUAGE_key_en.size() > 0 && LANGUAGE_key_cn.size() > 0)
                    return getTextLanguage(name, language, context);
            } else {
                languageName = getTextLanguage(name, "en");
            }
        }
        if (languageName == null || languageName.equals(""))
            languageName = getTextLanguage(name, "cn");
        return languageName;
    }

    /**
     * If the direct name+language key has no value, name is treated as a column-2 value:
     * LANGUAGE_key_cn gives its column-1 name, and that name plus the language code is looked up.
     */
    public static String getTextLanguage(String name, String language) {
        String languageName;
        languageName = LANGUAGE_key_en.get(name + language);
        if (languageName == null || languageName.equals(""))
            languageName = LANGUAGE_key_en.get(LANGUAGE_key_cn.get(name) + language);
        return languageName;
    }

}
