// Stand-in for the Prototyper host's plug-in API (the real one ships with the Prototyper application).
// A prototype is read from a UTF-8 text file, one comment a line as author;date;content; a reply is
// indented with one tab more than the comment it answers.
package com.synezo.prototyper.api;

import com.synezo.prototyper.api.comment.IComment;
import com.synezo.prototyper.api.comment.IRootComment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PrototypeLoader {

    private File prototypeFile;

    /** The host tells which prototype file is open; null when none is. */
    public void setPrototypeFile(File prototypeFile) {
        this.prototypeFile = prototypeFile;
    }

    /** Returns the open prototype, read afresh from its file, or null when none is open. */
    public IPrototype loadPrototype() throws IOException {
        if (prototypeFile == null)
            return null;
        List<IRootComment> roots = new ArrayList<>();
        List<Comment> lastAtDepth = new ArrayList<>();
        for (String line : Files.readAllLines(prototypeFile.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank())
                continue;
            int depth = 0;
            while (line.charAt(depth) == '\t')
                depth++;
            String[] fields = line.substring(depth).split(";", 3);
            Comment comment = new Comment(fields[0], fields[1], fields[2]);
            if (depth == 0)
                roots.add(comment);
            else
                lastAtDepth.get(depth - 1).replies.add(comment);
            lastAtDepth.subList(depth, lastAtDepth.size()).clear();
            lastAtDepth.add(comment);
        }
        return () -> roots;
    }

    private static class Comment implements IRootComment {

        private final String author;
        private final String date;
        private final String content;
        private final List<IComment> replies = new ArrayList<>();

        Comment(String author, String date, String content) {
            this.author = author;
            this.date = date;
            this.content = content;
        }

        @Override
        public String getApiAuthor() {
            return author;
        }

        @Override
        public String getApiDate() {
            return date;
        }

        @Override
        public String getApiContent() {
            return content;
        }

        @Override
        public List<IComment> getApiReplies() {
            return replies;
        }
    }
}
