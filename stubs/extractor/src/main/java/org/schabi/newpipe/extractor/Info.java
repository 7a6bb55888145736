// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

/** What every extracted page has: id, url and name. */
public abstract class Info implements Serializable {
    private final String id;
    private final String url;
    private final String name;

    protected Info(String id, String url, String name) {
        this.id = id;
        this.url = url;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[url=\"" + url + "\", name=\"" + name + "\"]";
    }
}
