package com.tt.j2me.helper.framework;

/**
 * The name under which the game round uses RecordStorage.
 */
public class RecordStoreWrapper extends RecordStorage {
}
