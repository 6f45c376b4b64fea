/*
 * Renders the output of printStackTrace into a string, through one lazily created instance.
 */
package net.alvorix.welfare.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionFormatter {

    private static ExceptionFormatter instance;

    private ExceptionFormatter() {
    }

    public static ExceptionFormatter getInstance() {
        if (instance == null) {
            instance = new ExceptionFormatter();
        }
        return instance;
    }

    /**
     * The whole stack trace, causes included, as text.
     */
    public String format(Exception e) {
        // The StringWriter only collects text in memory, so neither writer has to be closed before
        // toString reads it.
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
