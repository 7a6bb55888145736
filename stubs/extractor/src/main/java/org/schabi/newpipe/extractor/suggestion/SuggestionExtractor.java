// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.suggestion;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Completions for a partly typed search query. */
public abstract class SuggestionExtractor {
    private final StreamingService service;

    protected SuggestionExtractor(StreamingService service) {
        this.service = service;
    }

    public StreamingService getService() {
        return service;
    }

    public int getServiceId() {
        return service.getServiceId();
    }

    public abstract List<String> suggestionList(String query) throws IOException, ExtractionException;
}
