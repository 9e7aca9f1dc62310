// Stand-in for room-rxjava2's RxRoom (not served): a Single that runs the query when subscribed.
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public class RxRoom {
    public static <T> Single<T> createSingle(Callable<T> callable) { return Single.fromCallable(callable); }
}
