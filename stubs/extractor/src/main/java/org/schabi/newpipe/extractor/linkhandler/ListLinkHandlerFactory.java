// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** LinkHandlerFactory for lists; the handlers it makes carry content filters. */
public abstract class ListLinkHandlerFactory extends LinkHandlerFactory {

    @Override
    public ListLinkHandler fromUrl(String url) throws ParsingException {
        String id = getId(url);
        return new ListLinkHandler(getUrl(id), id, null);
    }
}
