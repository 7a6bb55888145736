/*
 * Runs one of many small zero-argument bodies, chosen by a byte fixed at construction, so each
 * instance always produces the same kind of value. The bodies do several different jobs. One
 * builds the image disk cache, sized from the volume holding the temp directory. Some report
 * missing composition locals or return null, Unit, fresh UUIDs or shared default objects. Others
 * build an OkHttp-backed network client, turn fixed arrays into immutable lists, make a
 * main-thread Handler, or create list and map serializers for app data types.
 */
package coil3.disk;

import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import androidx.compose.ui.platform.CompositionLocalsKt;

import coil3.compose.AsyncImageModelEqualityDelegate$Companion$Default$1;
import coil3.compose.AsyncImagePreviewHandler$Companion$Default$1;
import coil3.network.CacheStrategy;
import coil3.network.UncoordinatedConcurrentRequestStrategy;
import coil3.network.okhttp.internal.CallFactoryNetworkClient;
import coil3.network.okhttp.internal.OkHttpNetworkFetcherServiceLoaderTarget;
import coil3.util.DecoderServiceLoaderTarget;

import de.galvanix.tv.account.Profile;
import de.galvanix.tv.account.ProfilesFile;
import de.galvanix.tv.config.RemoteConfigData;
import de.galvanix.tv.data.AppData;
import de.galvanix.tv.data.WatchState;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient$Builder;

import okio.FileSystem;
import okio.JvmSystemFileSystem;
import okio.Path;

import org.jsoup.Jsoup;

public final class UtilsKt$$ExternalSyntheticLambda0 implements Function0 {

    /**
     * Stores the selector read by invoke(); values 0 to 28 pick their own case, and every other
     * byte falls to the default branch.
     */
    public UtilsKt$$ExternalSyntheticLambda0(byte b) {
        this.$r8$classId = b;
    }

    // Selects which of the merged lambda bodies invoke() runs.
    public final byte $r8$classId;

    @Override
    public Object invoke() {
        // Each call re-runs the chosen body, so cases that construct objects return a new instance
        // every time, while cases 17 to 20 return the same shared constants.
        switch (this.$r8$classId) {
            case 0:
                // The cache lives in a fixed subdirectory of the system temp directory, and its
                // size falls back to 10485760 bytes when the volume cannot be measured.
                JvmSystemFileSystem fileSystem = FileSystem.SYSTEM;
                Path path = FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache");
                long maxSize = 10485760;
                try {
                    File file = path.toFile();
                    // Creates the directory so StatFs has an existing path to query; if it already
                    // exists, mkdir's false result is ignored.
                    file.mkdir();
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    // Example: 8,000,000 blocks of 4096 bytes is 32,768,000,000 bytes, and 2% is
                    // 655,360,000, so the upper bound 262,144,000 is used; 1,000,000 blocks of 512
                    // bytes gives 10,240,000, so the lower bound 10,485,760 is used.
                    long blockCountLong = statFs.getBlockCountLong();
                    // 2% of the volume size, kept between 10 MB and 250 MB
                    maxSize = Jsoup.coerceIn((long) (0.02 * (statFs.getBlockSizeLong() * blockCountLong)), 10485760L, 262144000L);
                } catch (Exception ignored) {
                }
                // Any exception from the steps above leaves maxSize at the 10485760 default, so a
                // cache is always returned.
                return new RealDiskCache(maxSize, fileSystem, path);
            case 1:
                // Cases 1, 2, 5 and 6 report the named composition local as not provided through
                // CompositionLocalsKt instead of returning a value.
                CompositionLocalsKt.noLocalProvidedFor("LocalLayoutDirection");
                throw null;
            case 2:
                CompositionLocalsKt.noLocalProvidedFor("LocalProvidableLocaleList");
                throw null;
            case 3:
                // Cases 3, 4, 7 and 15 supply a null default.
                return null;
            case 4:
                return null;
            case 5:
                CompositionLocalsKt.noLocalProvidedFor("LocalTextToolbar");
                throw null;
            case 6:
                CompositionLocalsKt.noLocalProvidedFor("LocalUriHandler");
                throw null;
            case 7:
                return null;
            case 8:
                // Cases 8 to 10 do no work and just return Unit.
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                // Each call draws a new random UUID rather than reusing an earlier one.
                return UUID.randomUUID();
            case 12:
                return UUID.randomUUID();
            case 13:
                return "DEFAULT_TEST_TAG";
            case 14:
                // Cases 14 and 16 fail at once with an IllegalStateException naming the missing
                // local.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 15:
                return null;
            case 16:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 17:
                AsyncImageModelEqualityDelegate$Companion$Default$1 asyncImageModelEqualityDelegate$Companion$Default$1 = AsyncImageModelEqualityDelegate$Companion$Default$1.Default;
                return asyncImageModelEqualityDelegate$Companion$Default$1;
            case 18:
                AsyncImagePreviewHandler$Companion$Default$1 asyncImagePreviewHandler$Companion$Default$1 = AsyncImagePreviewHandler$Companion$Default$1.INSTANCE;
                return asyncImagePreviewHandler$Companion$Default$1;
            case 19:
                CacheStrategy cacheStrategy = CacheStrategy.DEFAULT;
                return cacheStrategy;
            case 20:
                UncoordinatedConcurrentRequestStrategy uncoordinatedConcurrentRequestStrategy = UncoordinatedConcurrentRequestStrategy.UNCOORDINATED;
                return uncoordinatedConcurrentRequestStrategy;
            case 21:
                // A new client built from a default builder on every call, wrapped so it serves as
                // a CallFactoryNetworkClient.
                OkHttpClient client = new OkHttpClient(new OkHttpClient$Builder());
                return new CallFactoryNetworkClient(client);
            case 22: {
                Iterator iterator;
                try {
                    // The iterator comes from a fixed one-element array, and any throwable raised
                    // while building it is rewrapped as ServiceConfigurationError, the error type
                    // ServiceLoader uses for failed lookups.
                    iterator = Arrays.asList(new OkHttpNetworkFetcherServiceLoaderTarget[]{new OkHttpNetworkFetcherServiceLoaderTarget()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1 sequence = new SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1(iterator, (byte) 0);
                // ConstrainedOnceSequence allows only one pass; toList uses it up here, and the
                // result is copied into an immutable list.
                return coil3.util.UtilsKt.toImmutableList(SequencesKt.toList(new ConstrainedOnceSequence(sequence)));
            }
            case 23: {
                Iterator iterator;
                try {
                    // The array has no elements, so this case always yields an empty immutable
                    // list.
                    iterator = Arrays.asList(new DecoderServiceLoaderTarget[0]).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1 sequence = new SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1(iterator, (byte) 0);
                return coil3.util.UtilsKt.toImmutableList(SequencesKt.toList(new ConstrainedOnceSequence(sequence)));
            }
            case 24:
                Looper mainLooper = Looper.getMainLooper();
                // Work posted to this Handler runs on the application's main thread.
                return new Handler(mainLooper);
            case 25:
                ProfilesFile.Companion companion = ProfilesFile.Companion;
                // Serializer for a list of Profile values.
                return new ArrayListSerializer(Profile.$serializer.INSTANCE);
            case 26:
                RemoteConfigData.Companion companion2 = RemoteConfigData.Companion;
                // Cases 26, 27 and 28 each build a new list-of-String serializer.
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 27:
                RemoteConfigData.Companion companion3 = RemoteConfigData.Companion;
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 28:
                RemoteConfigData.Companion companion4 = RemoteConfigData.Companion;
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            // Covers 29 and any other selector; builds a LinkedHashMapSerializer from the
            // WatchState serializer.
            default:
                AppData.Companion companion5 = AppData.Companion;
                return new LinkedHashMapSerializer(WatchState.$serializer.INSTANCE);
        }
    }
}
