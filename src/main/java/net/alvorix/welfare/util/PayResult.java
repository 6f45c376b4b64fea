/*
 * Parses the raw string once, in the constructor, into a key-to-value map that the getters only
 * read.
 */
package net.alvorix.welfare.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of Alipay's PayTask.pay: fields as key={value} separated by ';'
 * (resultStatus, memo, result). Fields missing from the string read as null.
 */
public class PayResult {
    /**
     * A value runs lazily to the first '}' followed by ";key={" or the end, so it may hold braces
     * or semicolons: "a={x};b={y}z}" gives a = "x" and b = "y}z". A repeated key keeps its last
     * value.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private final Map<String, String> fields = new HashMap<String, String>();

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = FIELD.matcher(rawResult);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
    }

    public String getResultStatus() {
        return fields.get("resultStatus");
    }

    public String getResult() {
        return fields.get("result");
    }
}
