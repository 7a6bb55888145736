// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

/** Search completions from the "suggest" endpoint. */
public class YoutubeSuggestionExtractor extends SuggestionExtractor {

    /** The service is the one the app names; this stand-in knows only YouTube. */
    public YoutubeSuggestionExtractor(StreamingService service) {
    }

    @Override
    public List<String> suggestionList(String query) throws IOException, ExtractionException {
        JsonObject body = YoutubeParsingHelper.newRequestBody();
        body.put("query", query);
        JsonObject json = YoutubeParsingHelper.getJsonPostResponse("suggest", body);
        List<String> suggestions = new ArrayList<>();
        for (Object o : YoutubeParsingHelper.getArray(json, "suggestions")) {
            if (o instanceof String) {
                suggestions.add((String) o);
            }
        }
        return suggestions;
    }
}
