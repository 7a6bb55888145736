// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** Turns urls into ids and ids into urls for one kind of link. */
public abstract class LinkHandlerFactory {

    /** The id in url; throws when url is not this kind of link. */
    public abstract String getId(String url) throws ParsingException;

    public abstract String getUrl(String id) throws ParsingException;

    public boolean acceptUrl(String url) {
        try {
            getId(url);
            return true;
        } catch (ParsingException e) {
            return false;
        }
    }

    public LinkHandler fromUrl(String url) throws ParsingException {
        String id = getId(url);
        return new LinkHandler(url, getUrl(id), id);
    }

    public LinkHandler fromId(String id) throws ParsingException {
        return new LinkHandler(getUrl(id), getUrl(id), id);
    }
}
