/*
 * Stateless static helpers used across the program, mostly overloads named m whose parameter types
 * pick the body. They cover several jobs:
 * naming token kinds by number, putting two entries into a map, ending a resource's life according
 * to its runtime type, walking nested JSON objects, building strings, logging warnings and small
 * integer arithmetic. The methods do not call one another, except that the three resource-ending
 * overloads share rethrow$ for failures. No call order is required, and nothing is kept between
 * calls.
 */
package com.android.tools.r8;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.compose.ui.input.key.Key_androidKt;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.media3.common.Format;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.TimedValueQueue;
import androidx.media3.extractor.TrackOutput;
import androidx.tracing.Trace;

import com.grack.nanojson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;


import org.jsoup.SerializationException;

public abstract class RecordTag {

    public RecordTag() {
    }

    /**
     * The int argument is ignored; both constructors do nothing.
     */
    public RecordTag(int i) {
    }

    /**
     * Maps token kind codes 1 to 7 to their names; any other int, including 0 and negatives, gives
     * the four-letter string "null".
     */
    public static String stringValueOf(int i) {
        switch (i) {
            case 1: return "Doctype";
            case 2: return "StartTag";
            case 3: return "EndTag";
            case 4: return "Comment";
            case 5: return "Character";
            case 6: return "XmlDecl";
            case 7: return "EOF";
            default: return "null";
        }
    }

    /**
     * Puts two int-keyed entries in order; if both keys are equal, the second value replaces the
     * first.
     */
    public static void m$1(int firstKey, HashMap map, String firstValue, int secondKey, String secondValue) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    // Closes, shuts down or releases the given resource depending on its type.
    public static void m(Object o) {
        try {
            // Order of checks matters: an object that is both AutoCloseable and an ExecutorService
            // is closed here and never reaches the shutdown loop.
            if (o instanceof AutoCloseable) {
                ((AutoCloseable) o).close();
                return;
            }
            if (o instanceof ExecutorService) {
                boolean terminated;
                boolean interrupted;
                ExecutorService executorService = (ExecutorService) o;
                // The shared common pool is left running and returns at once.
                if (executorService == ForkJoinPool.commonPool()) {
                    return;
                }
                terminated = executorService.isTerminated();
                if (!terminated) {
                    // After shutdown, waits in one-day slices until terminated; the first
                    // interrupt escalates to shutdownNow, later ones are absorbed, and the loop
                    // still waits for termination.
                    executorService.shutdown();
                    interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // The interrupt swallowed during waiting is restored on the current thread
                        // before returning.
                        Thread.currentThread().interrupt();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            if (o instanceof TypedArray) {
                ((TypedArray) o).recycle();
                return;
            }
            if (o instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) o).release();
                return;
            }
            if (o instanceof MediaDrm) {
                ((MediaDrm) o).release();
                return;
            }
        } catch (Throwable thrown) {
            // A failure from close, shutdown or release is rethrown as the same object, checked or
            // not, without being wrapped.
            throw rethrow$(thrown);
        }
    }

    public static JsonObject m(JsonObject jsonObject, String first, String second, String third, String fourth) {
        // Follows four nested keys in order; for example keys "a", "b", "c", "d" return the object
        // found at a.b.c.d.
        return jsonObject.getObject(first).getObject(second).getObject(third).getObject(fourth);
    }

    /**
     * Same dispatch as m(Object); because the parameter is typed AutoCloseable, every non-null
     * argument takes the first branch, and null passes every check and nothing happens.
     */
    public static void m$1(AutoCloseable autoCloseable) {
        try {
            if (autoCloseable instanceof AutoCloseable) {
                autoCloseable.close();
                return;
            }
            if (autoCloseable instanceof ExecutorService) {
                boolean terminated;
                boolean interrupted;
                ExecutorService executorService = (ExecutorService) autoCloseable;
                if (executorService == ForkJoinPool.commonPool()) {
                    return;
                }
                terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
                return;
            }
            if (autoCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable).release();
                return;
            }
            if (autoCloseable instanceof MediaDrm) {
                ((MediaDrm) autoCloseable).release();
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static String m(long value, String prefix) {
        // Prefix comes first, so (42, "id=") gives "id=42".
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String m(String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    public static StringBuilder m(long value, String prefix, String suffix) {
        // Returns the builder itself, so the caller can keep appending; (5, "[", "]") holds "[5]".
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static List m(Object required, ArrayList list, Object element, ArrayList result) {
        // Throws NullPointerException for a null first argument before the list is changed.
        Objects.requireNonNull(required);
        list.add(element);
        // The element goes into list, but the read-only view wraps result; the element shows in
        // the view only when both arguments are the same list.
        return Collections.unmodifiableList(result);
    }

    public static SerializationException m(String message) {
        // The message goes to the null-check helper, and the returned exception itself carries no
        // message.
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(message);
        SerializationException serializationException = new SerializationException();
        return serializationException;
    }

    public static void m(int i, int i2, int i3, int i4, int i5) {
        // Passes the five key codes to Key in the given order and keeps none of the results.
        Key_androidKt.Key(i);
        Key_androidKt.Key(i2);
        Key_androidKt.Key(i3);
        Key_androidKt.Key(i4);
        Key_androidKt.Key(i5);
    }

    /**
     * The mirror of m$1: String keys with int values, and a repeated key keeps the second value.
     */
    public static void m(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * Same body as m$1(AutoCloseable), with the same order of checks and the same rethrow of
     * failures.
     */
    public static void m(AutoCloseable autoCloseable) {
        try {
            if (autoCloseable instanceof AutoCloseable) {
                autoCloseable.close();
                return;
            }
            if (autoCloseable instanceof ExecutorService) {
                boolean terminated;
                boolean interrupted;
                ExecutorService executorService = (ExecutorService) autoCloseable;
                if (executorService == ForkJoinPool.commonPool()) {
                    return;
                }
                terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
                return;
            }
            if (autoCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable).release();
                return;
            }
            if (autoCloseable instanceof MediaDrm) {
                ((MediaDrm) autoCloseable).release();
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static void m(String message, String tag, int value) {
        // The int is appended as decimal text after the message and logged as a warning under the
        // tag.
        Log.w(tag, new StringBuilder(message).append(value).toString());
    }

    public static void m(String message, String detail, String tag) {
        // The detail is appended straight after the message with no separator.
        Log.w(tag, new StringBuilder(message).append(detail).toString());
    }

    public static int m_2(int i, int i2, int i3, int i4, int i5) {
        // Integer division truncates, so (7, 3, 2, 1, 12) gives max(21 / 2 + 1, 12) = max(11, 12)
        // = 12; i3 of 0 throws ArithmeticException, and a large i * i2 wraps around.
        return Math.max((i * i2) / i3 + i4, i5);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original throwable leaves unchanged; the
        // declared RuntimeException is never returned, which lets callers write throw
        // rethrow$(thrown).
        throw (T) thrown;
    }
}
