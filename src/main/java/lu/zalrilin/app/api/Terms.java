/*
 * Location of a terms document and its version number.
 */
package lu.zalrilin.app.api;

public class Terms {
    public String url;
    public Integer version;
}
