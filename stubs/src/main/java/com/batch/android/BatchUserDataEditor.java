// Stand-in for Batch's user data editor (a push service; not available here): accepts the changes and keeps them nowhere.
package com.batch.android;

public class BatchUserDataEditor {
    BatchUserDataEditor() {}

    public BatchUserDataEditor setLanguage(String language) { return this; }

    public BatchUserDataEditor setRegion(String region) { return this; }

    public BatchUserDataEditor setIdentifier(String identifier) { return this; }

    public void save() {}
}
