/*
 * Header name and value that sendRequest applies with setHeader, so a later entry with the same
 * name replaces an earlier one.
 */
package app.net.request;

public class HttpHeader {

    public String name;

    public String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
