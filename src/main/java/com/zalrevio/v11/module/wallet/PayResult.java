/*
 * Wraps a raw key/value payment result map, copying its resultStatus, result and memo entries into
 * fields that the getters and toString expose.
 */
package com.zalrevio.v11.module.wallet;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付结果结果对象.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String other;

    /**
     * Keys are matched exactly; any other key has its value appended to other after a comma, and a
     * null map leaves the three main fields null and puts a fixed message in other.
     */
    public PayResult(Map<String, String> rawResult){
        if (rawResult == null){
            other="没有任何内容";
            return;
        }
        for (String key: rawResult.keySet()) {
            if (TextUtils.equals(key,"resultStatus")){
                resultStatus=rawResult.get(key);
            }else if (TextUtils.equals(key,"result")){
                result=rawResult.get(key);
            }else if (TextUtils.equals(key,"memo")){
                memo=rawResult.get(key);
            }else {
                other+=","+rawResult.get(key);
            }
        }
    }

    @Override
    public String toString(){
        // All four fields appear even when null, each wrapped in braces and separated by
        // semicolons.
        return "resultStatus={"+resultStatus+"};memo={"+memo+"};result={"+result+"};other={"+other+"}";
    }

    /**
     * @return 支付状态.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     *
     * @return 交易提示.
     */
    public String getMemo() {
        return memo;
    }

    /**
     *
     * @return 交易结果.
     */
    public String getResult() {
        return result;
    }
}
