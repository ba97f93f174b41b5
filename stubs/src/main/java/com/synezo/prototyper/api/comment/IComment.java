// Stand-in for the Prototyper host's plug-in API (the real one ships with the Prototyper application).
package com.synezo.prototyper.api.comment;

import java.util.List;

public interface IComment {

    String getApiAuthor();

    String getApiDate();

    String getApiContent();

    List<IComment> getApiReplies();
}
