// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.cydarex.record;

public class QKRecordManager {
    private static final QKRecordManager instance = new QKRecordManager();

    public static QKRecordManager getInstance() {
        return instance;
    }

    public void destoryThread() {
    }
}
