package ru.zaltania.taxisms.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import ru.zaltania.taxisms.Host;

/** Starts one of the app's request tasks with a callback and runs the main looper until the callback comes. */
public final class Tasks {
    private Tasks() { }

    public static <T> BasicResult<T> run(Consumer<BasicRequestTask.IRequestCallback<BasicResult<T>>> start) throws InterruptedException {
        AtomicReference<BasicResult<T>> result = new AtomicReference<>();
        start.accept(result::set);
        assertTrue("the task called back", Host.runUntil(() -> result.get() != null, 20000));
        return result.get();
    }

    /** The value of a Success result. */
    public static <T> T ok(Consumer<BasicRequestTask.IRequestCallback<BasicResult<T>>> start) throws InterruptedException {
        BasicResult<T> result = run(start);
        assertEquals(ResultStatus.Success, result.status);
        return result.value;
    }
}
