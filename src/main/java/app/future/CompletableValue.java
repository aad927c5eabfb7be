/*
 * Completes a FutureBase from outside, either with a value, with a failure or by following another
 * ObservableFuture. Each path installs its result with a compare-and-set from null on value, so
 * only the first completion wins and later calls return false. The winning path then calls
 * postComplete.
 */
package app.future;

import java.util.Objects;

import app.concurrent.ObservableFuture;

/**
 * 同步状态值完成的Future实现
 */
public final class CompletableValue<V> extends FutureBase<V> {
    /**
     * 使用异常完成future操作
     *
     * @param throwable 异常
     * @return 是否操作成功
     */
    public final boolean completeExceptionally(Throwable throwable) {
        Failure failure = new Failure(Objects.requireNonNull(throwable));
        // Succeeds only while value is still null; a future that is already completed or cancelled
        // keeps its state.
        if (valueUpdater.compareAndSet(this, null, failure)) {
            postComplete(this);
            return true;
        } else
            return false;
    }

    /**
     * 使用另一个异步状态{@code other}完成当前异步操作。
     *
     * @param other 异步状态
     */
    public final boolean completeWithFuture(ObservableFuture<? extends V> other) {
        Objects.requireNonNull(other);
        // Any non-null value (a result, failure, cancellation or pending SetFuture) means nothing
        // is installed, and a cancellation is passed on to other with the same interrupt flag.
        Object v = value;
        if (v != null) {
            // cancel if requested
            if (v instanceof FutureBase.Cancellation cancellation) {
                other.cancel(cancellation.mayInterruptIfRunning);
            }

            return false;
        }
        // A finished other is copied at once through getDoneValue, and no listener is added.
        if (other.isDone()) {
            Object r = getDoneValue(other);
            if (!valueUpdater.compareAndSet(this, null, r))
                return false;

            postComplete(this);
            return true;
        }

        // The SetFuture placeholder marks value as taken, so other completion attempts fail until
        // the listener on other replaces it.
        SetFuture<V> setFuture = new SetFuture<>(this, other);
        if (!valueUpdater.compareAndSet(this, null, setFuture)) {
            // 已被设置时重新读取，若为取消则转发给other
            v = value;
            if (v instanceof FutureBase.Cancellation cancellation) {
                other.cancel(cancellation.mayInterruptIfRunning);
            }
            return false;
        }

        try {
            other.addListener(setFuture, DirectExecutor.INSTANCE);
        } catch (Throwable t) {
            // 添加监听失败时以异常完成
            Failure fail;
            try {
                fail = new Failure(t);
            } catch (Throwable oomMostLikely) {
                fail = Failure.fallback;
            }
            // Replaces only the placeholder, so nothing is overwritten if another result was
            // installed first; the method still returns true because this future was bound to
            // other.
            valueUpdater.compareAndSet(this, setFuture, fail);
        }

        return true;
    }

    /**
     * 使用当前值完成future操作
     *
     * @param value 值
     * @return 是否操作成功
     */
    public final boolean completeValue(V value) {
        // Null is stored as the nullValue sentinel because a null value field means not yet
        // completed.
        Object r = (value == null) ? nullValue : value;

        if (valueUpdater.compareAndSet(this, null, r)) {
            postComplete(this);
            return true;
        }

        return false;
    }
}
