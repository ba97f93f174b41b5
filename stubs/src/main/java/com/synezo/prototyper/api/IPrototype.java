// Stand-in for the Prototyper host's plug-in API (the real one ships with the Prototyper application).
package com.synezo.prototyper.api;

import com.synezo.prototyper.api.comment.IRootComment;

import java.util.List;

public interface IPrototype {

    List<IRootComment> getApiComments();
}
