// Small working replacement for the PickImage library, which is not served: the outcome of a pick,
// a file path or an error.
package com.vansuita.pickimage.bean;

public class PickResult {

    private final String path;
    private final Exception error;

    public PickResult(String path, Exception error) {
        this.path = path;
        this.error = error;
    }

    public String getPath() {
        return path;
    }

    public Exception getError() {
        return error;
    }
}
