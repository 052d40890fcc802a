/*
 * Checks that RxBus hands a posted event only to subscribers of its class, and that it stops
 * delivering once a subscription is disposed.
 */
package com.qk.base;

import static org.junit.Assert.assertEquals;

import com.qk.base.util.MsgEvent;
import com.qk.base.util.RxBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class RxBusTest {

    @Test
    public void aPostedEventReachesSubscribersOfItsTypeOnly() {
        List<Integer> types = new ArrayList<>();
        List<Object> strings = new ArrayList<>();
        Disposable a = RxBus.toObservable(MsgEvent.class).subscribe(e -> types.add(((MsgEvent) e).getType()));
        Disposable b = RxBus.toObservable(String.class).subscribe(strings::add);

        RxBus.post(new MsgEvent(9992, ""));
        a.dispose();
        b.dispose();
        // Posted after both disposals, so 9991 must not reach the list. The checks made right
        // after posting also show that delivery happens on the posting thread.
        RxBus.post(new MsgEvent(9991, ""));

        assertEquals(List.of(9992), types);
        assertEquals(0, strings.size());
    }
}
