package com.grid.background;

/**
 * General interface for backgrounds in BackgroundCatalog.
 */
public interface Background {

    /**
     * The key BackgroundCatalog.findItem matches on. It should be unique within one catalog, since
     * only the first match is returned.
     */
    String getName();
}
