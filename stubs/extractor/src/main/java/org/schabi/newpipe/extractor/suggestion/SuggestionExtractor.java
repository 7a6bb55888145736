// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.suggestion;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Completions for a partly typed search query. */
public abstract class SuggestionExtractor {
    public abstract List<String> suggestionList(String query) throws IOException, ExtractionException;
}
