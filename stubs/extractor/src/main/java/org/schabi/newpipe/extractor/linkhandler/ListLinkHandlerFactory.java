// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** LinkHandlerFactory for lists; the handlers it makes carry content and sort filters. */
public abstract class ListLinkHandlerFactory extends LinkHandlerFactory {

    @Override
    public ListLinkHandler fromUrl(String url) throws ParsingException {
        String id = getId(url);
        return new ListLinkHandler(url, getUrl(id), id, null, "");
    }

    @Override
    public ListLinkHandler fromId(String id) throws ParsingException {
        return new ListLinkHandler(getUrl(id), getUrl(id), id, null, "");
    }

    public ListLinkHandler fromQuery(String id, List<String> contentFilters, String sortFilter)
            throws ParsingException {
        String url = getUrl(id);
        return new ListLinkHandler(url, url, id, contentFilters, sortFilter);
    }
}
