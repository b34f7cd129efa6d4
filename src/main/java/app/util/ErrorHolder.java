/*
 * Holds one mutable Throwable reference, null until code assigns it.
 */
package app.util;

public class ErrorHolder {

    public  Throwable error;
}
