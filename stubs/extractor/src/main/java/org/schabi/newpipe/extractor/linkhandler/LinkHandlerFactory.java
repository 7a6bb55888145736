// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** Turns urls into ids and ids into urls for one kind of link. */
public abstract class LinkHandlerFactory {

    /** The id in url; throws when url is not this kind of link. */
    public abstract String getId(String url) throws ParsingException;

    public abstract String getUrl(String id) throws ParsingException;

    public LinkHandler fromUrl(String url) throws ParsingException {
        String id = getId(url);
        return new LinkHandler(getUrl(id), id);
    }
}
