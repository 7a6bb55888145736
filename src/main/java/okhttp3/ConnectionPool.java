/*
 * Wraps one delegate object whose runtime type is chosen by the constructor, and each method casts
 * it to the type it needs. Route finding drives a RealRoutePlanner through TCP and then TLS
 * connect attempts. Text extraction walks a jsoup tree and appends spaced, normalised text to a
 * StringBuilder. Other methods handle a three-slot PriorityQueue history, whole-string JSON
 * parsing into a target class, and length-delimited protobuf message writing. Callers must only
 * call the methods that match the delegate they supplied.
 */
package okhttp3;

import androidx.activity.OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0;
import androidx.media3.common.util.TimedValueQueue;
import androidx.media3.datasource.StatsDataSource;

import coil3.request.Disposable;

import com.google.common.base.Splitter$1$1;
import com.google.common.base.Splitter$Strategy;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.Internal;
import com.google.protobuf.Schema;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonTokener;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import kotlin.ResultKt;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.DeferredCoroutine;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannel$$ExternalSyntheticLambda0;
import kotlinx.coroutines.channels.BufferedChannel$onReceiveCatching$1;
import kotlinx.coroutines.channels.BufferedChannel$onReceiveCatching$2;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;
import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda1;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.ConnectPlan;
import okhttp3.internal.connection.ExchangeFinder;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealRoutePlanner;
import okhttp3.internal.connection.RoutePlanner$ConnectResult;
import okhttp3.internal.connection.RoutePlanner$Plan;
import okhttp3.internal.ech.EchUntrustedException;

import okio.PriorityQueue;

import org.jsoup.helper.Regex$Matcher;
import org.jsoup.internal.SoftPool;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

public final class ConnectionPool implements Disposable, Splitter$Strategy, ExchangeFinder, Regex$Matcher, NodeVisitor {
    /**
     * The only state. Its type is fixed by whichever constructor ran, so a method whose cast does
     * not match it throws ClassCastException.
     */
    public final Object delegate;

    /**
     * The code picks the delegate. 6 gives a ConcurrentHashMap with initial capacity 16, 8 gives
     * an insertion-ordered LinkedHashSet, and 12 gives the three-slot array that push rotates. Any
     * other value builds a StatsDataSource over the shared TaskRunner; the getClass calls there
     * throw NullPointerException if those values are null.
     */
    public ConnectionPool(byte b) {
        switch (b) {
            case 6:
                this.delegate = new ConcurrentHashMap(16);
                return;
            case 8:
                this.delegate = new LinkedHashSet();
                return;
            case 12:
                this.delegate = new PriorityQueue[3];
                return;
            default:
                TimeUnit.MINUTES.getClass();
                TaskRunner taskRunner = TaskRunner.INSTANCE;
                taskRunner.getClass();
                this.delegate = new StatsDataSource(taskRunner);
        }
    }

    @Override // coil3.request.Disposable
    public final Deferred getJob() {
        // The delegate must be a DeferredCoroutine, stored through the Object constructor.
        return (DeferredCoroutine) this.delegate;
    }

    /**
     * Retries until the call is canceled. Each pass asks the planner for a plan; an unready plan
     * connects TCP, then TLS only if TCP gave neither a follow-up plan nor a failure. A follow-up
     * plan goes to the front of deferredPlans and the loop runs again; otherwise the plan's
     * handleSuccess result is returned.
     */
    @Override // okhttp3.internal.connection.ExchangeFinder
    public final RealConnection find_2() {
        try {
            IOException firstException = null;
            while (!((RealRoutePlanner) this.delegate).call.canceled) {
                try {
                    RoutePlanner$Plan plan = ((RealRoutePlanner) this.delegate).plan();
                    if (!plan.isReady()) {
                        RoutePlanner$ConnectResult connectResult = plan.connectTcp();
                        if (connectResult.nextPlan == null && connectResult.throwable == null) {
                            connectResult = plan.connectTlsEtc();
                        }
                        ConnectPlan nextPlan = connectResult.nextPlan;
                        Throwable th = connectResult.throwable;
                        // Rethrowing here sends IO failures into the catch below. Any other
                        // throwable leaves through the outer catch unchanged.
                        if (th != null) {
                            throw th;
                        }
                        if (nextPlan != null) {
                            ((RealRoutePlanner) this.delegate).deferredPlans.addFirst(nextPlan);
                            continue;
                        }
                    }
                    return plan.handleSuccess();
                } catch (IOException e) {
                    // The first failure stays the primary exception and later ones are attached as
                    // suppressed. For example, three failed routes end in one thrown exception
                    // carrying two suppressed ones.
                    if (firstException == null) {
                        firstException = e;
                    } else {
                        ResultKt.addSuppressed(firstException, e);
                    }
                    // This failure type ends the search at once, even when more routes remain.
                    if (e instanceof EchUntrustedException) {
                        throw firstException;
                    }
                    // With no further routes from the planner, the accumulated exception is thrown
                    // instead of looping again.
                    if (!((RealRoutePlanner) this.delegate).hasNext(null)) {
                        throw firstException;
                    }
                }
            }
            _UtilJvmKt$$ExternalSyntheticLambda0.m$3("Canceled");
            return null;
        } catch (Throwable th) {
            // rethrow$ lets checked throwables pass through although the method declares none.
            throw rethrow$(th);
        }
    }

    @Override // okhttp3.internal.connection.ExchangeFinder
    public final RealRoutePlanner getRoutePlanner() {
        return (RealRoutePlanner) this.delegate;
    }

    @Override // org.jsoup.helper.Regex$Matcher
    public final boolean find() {
        // The delegate must be a java.util.regex.Matcher; each call advances to its next match.
        return ((Matcher) this.delegate).find();
    }

    @Override // org.jsoup.select.NodeVisitor
    public final void head(Node node) {
        StringBuilder sb = (StringBuilder) this.delegate;
        if (node instanceof TextNode) {
            Element.appendNormalisedText(sb, (TextNode) node);
        } else if (node instanceof Element) {
            Element element = (Element) node;
            if (sb.length() <= 0) {
                return;
            }
            if (element.isBlock() || element.nameIs("br")) {
                if (TextNode.lastCharIsWhitespace(sb)) {
                    return;
                }
                sb.append(' ');
                return;
            }
            // For these tags, the filter lambda sets the flag while walking the subtree. A space
            // is added only if it was set.
            if (element.tag.is(1024) && element.childNodes.size() > 0) {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                NodeTraversor.filter(new OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0(atomicBoolean, (byte) 22), element);
                if (!atomicBoolean.get()) {
                    return;
                }
                if (TextNode.lastCharIsWhitespace(sb)) {
                    return;
                }
                sb.append(' ');
            }
        }
    }

    @Override // org.jsoup.select.NodeVisitor
    public final void tail(Node node) {
        StringBuilder sb = (StringBuilder) this.delegate;
        if (node instanceof Element) {
            Element element = (Element) node;
            Tag tag = element.tag;
            Node nextSibling = node.nextSibling();
            if (!tag.is(1024) && (tag.options & 4) == 0) {
                // only continue when one of the children is a block element
                int i = 0;
                while (true) {
                    if (i >= element.childNodes.size()) {
                        return;
                    }
                    Node childNode = element.childNode(i);
                    if ((childNode instanceof Element) && ((Element) childNode).isBlock()) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (!(nextSibling instanceof TextNode)) {
                if (!(nextSibling instanceof Element)) {
                    return;
                }
                if ((((Element) nextSibling).tag.options & 4) != 0) {
                    return;
                }
            }
            // Checking the trailing character keeps runs of separators to a single space.
            if (TextNode.lastCharIsWhitespace(sb)) {
                return;
            }
            sb.append(' ');
        }
    }

    /**
     * Links both ways: the queue's timestamps field points back at this wrapper, and writeMessage
     * later uses the queue as its output.
     */
    public ConnectionPool(TimedValueQueue timedValueQueue) {
        byte[] emptyByteArray = Internal.EMPTY_BYTE_ARRAY;
        this.delegate = timedValueQueue;
        timedValueQueue.timestamps = this;
    }

    public ConnectionPool(_UtilJvmKt$$ExternalSyntheticLambda1 _utiljvmkt_externalsyntheticlambda1) {
        // No core threads, an unbounded maximum, and a 60-second idle timeout. The
        // SynchronousQueue hands each task straight to a thread, so a submit either reuses an idle
        // thread or starts a new one.
        this.delegate = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), _utiljvmkt_externalsyntheticlambda1);
    }

    public ConnectionPool(BufferedChannel bufferedChannel, BufferedChannel$$ExternalSyntheticLambda0 bufferedChannel$$ExternalSyntheticLambda0) {
        BufferedChannel$onReceiveCatching$1 bufferedChannel$onReceiveCatching$1 = BufferedChannel$onReceiveCatching$1.INSTANCE;
        BufferedChannel$onReceiveCatching$2 bufferedChannel$onReceiveCatching$2 = BufferedChannel$onReceiveCatching$2.INSTANCE;
        // Only the channel is kept as the delegate.
        this.delegate = bufferedChannel;
    }

    /**
     * Rotates the three slots: the new queue enters slot 0, the older entries move down, and slot
     * 2's old value is dropped. For example, [A, B, C] pushed with D becomes [D, A, B].
     */
    public final void push(PriorityQueue priorityQueue) {
        for (int i = 0; i < 3; i++) {
            PriorityQueue[] queues = (PriorityQueue[]) this.delegate;
            PriorityQueue previous = queues[i];
            queues[i] = priorityQueue;
            priorityQueue = previous;
        }
    }

    @Override // com.google.common.base.Splitter$Strategy
    public final Iterator iterator(SoftPool softPool, CharSequence charSequence) {
        // Every call returns a fresh iterator over the given input, bound to this strategy and the
        // pool.
        return new Splitter$1$1(this, softPool, charSequence, (byte) 0);
    }

    /**
     * Parses the whole string as exactly one JSON value of the delegate Class. Input such as "[1]
     * 2" fails with "Expected end of input" because a second token follows. Object.class accepts
     * any value including null; any other class rejects null and values not assignable to it.
     */
    public final Object from(String str) throws JsonParserException {
        StringReader stringReader = new StringReader(str);
        JsonTokener jsonTokener = new JsonTokener(stringReader);
        JsonParser jsonParser = new JsonParser();
        jsonParser.tokener = jsonTokener;
        Class cls = (Class) this.delegate;
        jsonParser.advanceToken(false, false);
        Object currentValue = jsonParser.currentValue();
        if (jsonParser.advanceToken(false, false) == 0) {
            if (cls != Object.class && (currentValue == null || !cls.isAssignableFrom(currentValue.getClass()))) {
                throw jsonTokener.createParseException(null, "JSON did not contain the correct type, expected " + cls.getSimpleName() + ".", true);
            }
            return cls.cast(currentValue);
        }
        throw jsonTokener.createParseException(null, "Expected end of input, got " + (int) jsonParser.token, true);
    }

    /**
     * Writes the field tag with wire type 2 (length-delimited), then the message size, then the
     * body through the schema. Passing this as the output means the body bytes follow the size, so
     * the computed size must match what the schema writes.
     */
    public final void writeMessage(int i, Object obj, Schema schema) throws CodedOutputStream$OutOfSpaceException {
        AbstractMessageLite message = (AbstractMessageLite) obj;
        TimedValueQueue timedValueQueue = (TimedValueQueue) this.delegate;
        timedValueQueue.writeTag(i, 2);
        timedValueQueue.writeUInt32NoTag(message.getSerializedSize(schema));
        schema.writeTo(message, this);
    }

    public ConnectionPool(Object obj) {
        this.delegate = obj;
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
