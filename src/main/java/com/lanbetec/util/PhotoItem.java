package com.lanbetec.util;

/**
 * One row of the picker: a photo (or an album, by its bucket) with its id, name and file path.
 */
public class PhotoItem {

    private long id;
    private String name;
    private String path;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
