// Stand-in for org.litepal.crud.LitePalSupport (LitePal 2.x, not served): save/delete of one row over SQLite.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Set by LitePal when the object is read from or written to its table. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        long id = LitePal.save(this, baseObjId);
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }
}
