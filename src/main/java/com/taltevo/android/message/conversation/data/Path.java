/*
 * Keeps a process-wide tree of named nodes under one static root, each node holding a weak
 * reference to the object loaded for it. fromString walks the slash-separated segments and creates
 * any missing child, so equal strings always yield the same Path instance, and setObject and
 * getObject on it share one object until the garbage collector drops it. Object access locks on
 * the class, while each node's child map locks on that node.
 */
package com.taltevo.android.message.conversation.data;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A node of a tree of names ("/ConversationMessage/12") that holds the object loaded for it, so
 * the same row loaded twice comes back as the same object. Objects are held weakly.
 */
public class Path {

    /**
     * The root has a null parent, which toString uses as its stop, so the root adds no segment of
     * its own.
     */
    private static final Path sRoot = new Path(null, "ROOT");

    private final Path mParent;
    private final String mSegment;
    private WeakReference<PathObject> mObject;
    private HashMap<String, Path> mChildren;

    private Path(Path parent, String segment) {
        mParent = parent;
        mSegment = segment;
    }

    public synchronized Path getChild(String segment) {
        if (mChildren == null) {
            mChildren = new HashMap<>();
        }
        Path p = mChildren.get(segment);
        if (p == null) {
            p = new Path(this, segment);
            mChildren.put(segment, p);
        }
        return p;
    }

    public Path getChild(long segment) {
        return getChild(String.valueOf(segment));
    }

    public Path getParent() {
        return mParent;
    }

    public void setObject(PathObject object) {
        synchronized (Path.class) {
            mObject = new WeakReference<>(object);
        }
    }

    public PathObject getObject() {
        synchronized (Path.class) {
            return mObject == null ? null : mObject.get();
        }
    }

    /**
     * "/a/b" gives the path a, child b under the root.
     */
    public static Path fromString(String s) {
        synchronized (Path.class) {
            Path current = sRoot;
            for (String segment : s.split("/")) {
                // Empty segments are skipped, so "/a", "a/", "//a" and "a" all reach the same
                // node, and an empty string returns the root.
                if (!segment.isEmpty()) {
                    current = current.getChild(segment);
                }
            }
            return current;
        }
    }

    /**
     * Drops every object held under the root, e.g. when the logged-in user changes.
     */
    public static void clearAll() {
        synchronized (Path.class) {
            sRoot.clear();
        }
    }

    private synchronized void clear() {
        mObject = null;
        if (mChildren != null) {
            for (Path child : mChildren.values()) {
                child.clear();
            }
        }
    }

    @Override
    public String toString() {
        return mParent == null ? "" : mParent.toString() + "/" + mSegment;
    }
}
