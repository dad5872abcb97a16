/*
 * Holds only fields and no methods: one static final Object and one static raw HashSet shared by
 * every instance, plus per-instance Android context, handler, executor service and three raw maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.b.mm;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

final public class ImageManager {

    static final Object a = new Object();

    static HashSet b = new HashSet();

    Context c;

    Handler d;

    ExecutorService e;

    mm g;

    b f;

    Map h;

    Map i;

    Map j;

}
