// Stand-in for the remote services the app calls, written for this project: the small data set it
// serves (four channels, sixteen videos with chapters, captions, comments and skip segments, four
// of them shorts, one live stream in a channel's Live tab, four channel playlists), fixed at start
// relative to the start time.
package de.galvanix.tv.standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the whole sample catalog once, in the constructor. The private helpers create each
 * channel, video, live stream, skip segment and playlist, and register it both in its channel's
 * lists and in the insertion-ordered maps keyed by id. A segment looks up its video in those maps,
 * so it has to be added after that video. The listings regularVideos, shorts and related filter
 * the maps on every call, and channelByKey accepts an id, a handle, or a c/ or user/ path.
 * Comments and caption cues are not stored: they are rebuilt from the video's id, chapters and
 * duration on each call, so repeated calls give the same result.
 */
final class Data {
    static final class Channel {
        final String id, name, handle, description;
        final long subscribers;
        final float hue;
        final List<Video> videos = new ArrayList<>();
        /** Live streams: not among the uploads ([videos]), shown in the channel's Live tab. */
        final List<Video> live = new ArrayList<>();
        final List<Playlist> playlists = new ArrayList<>();

        Channel(String key, String name, long subscribers, float hue, String description) {
            this.id = "UC" + pad(key, 22);
            this.name = name;
            this.handle = "@" + key;
            this.subscribers = subscribers;
            this.hue = hue;
            this.description = description;
        }

        String url() {
            return "https://www.youtube.com/channel/" + id;
        }
    }

    static final class Chapter {
        final int start;
        final String title;

        Chapter(int start, String title) {
            this.start = start;
            this.title = title;
        }
    }

    static final class Segment {
        final double start, end;
        final String category, uuid;

        Segment(double start, double end, String category, String uuid) {
            this.start = start;
            this.end = end;
            this.category = category;
            this.uuid = uuid;
        }
    }

    static final class Video {
        final String id, title;
        final Channel channel;
        final int duration;
        final long views, likes, dislikes;
        final int daysAgo;
        final boolean isShort, ageRestricted;
        final float hue;
        final List<Chapter> chapters = new ArrayList<>();
        final List<Segment> segments = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        String summary = "";
        /** A live stream: no duration and no files, only a live HLS playlist (Media.livePlaylist). */
        boolean live;

        Video(String id, String title, Channel channel, int duration, long views, long likes, long dislikes,
              int daysAgo, boolean isShort, boolean ageRestricted, float hue) {
            this.id = id;
            this.title = title;
            this.channel = channel;
            this.duration = duration;
            this.views = views;
            this.likes = likes;
            this.dislikes = dislikes;
            this.daysAgo = daysAgo;
            this.isShort = isShort;
            this.ageRestricted = ageRestricted;
            this.hue = hue;
        }

        String url() {
            return isShort ? "https://www.youtube.com/shorts/" + id : "https://www.youtube.com/watch?v=" + id;
        }

        /** Plain-text description with the chapter list, as a creator would write it. */
        String description() {
            StringBuilder b = new StringBuilder(summary);
            if (!chapters.isEmpty()) {
                b.append("\n\nKapitel:\n");
                for (Chapter c : chapters) b.append(Data.clock(c.start)).append(' ').append(c.title).append('\n');
            }
            b.append("\nMehr von ").append(channel.name).append(": https://www.youtube.com/").append(channel.handle);
            return b.toString();
        }

        int chapterAt(int second) {
            int idx = 0;
            for (int i = 0; i < chapters.size(); i++) if (chapters.get(i).start <= second) idx = i;
            return idx;
        }

        String chapterTitleAt(int second) {
            return chapters.isEmpty() ? title : chapters.get(chapterAt(second)).title;
        }

        /** Frame colour (RGB) at a second: the video's hue turned a little per chapter, brighter as time goes on. */
        int colorAt(int second) {
            float h = (hue + 0.11f * chapterAt(second)) % 1f;
            float v = 0.45f + 0.4f * Math.min(1f, second / (float) Math.max(1, duration));
            return java.awt.Color.HSBtoRGB(h, 0.6f, v) & 0xFFFFFF;
        }

        int color() {
            return java.awt.Color.HSBtoRGB(hue, 0.55f, 0.8f) & 0xFFFFFF;
        }
    }

    static final class Playlist {
        final String id, title;
        final Channel channel;
        final List<String> videoIds = new ArrayList<>();

        Playlist(String id, String title, Channel channel) {
            this.id = id;
            this.title = title;
            this.channel = channel;
        }
    }

    static final class Comment {
        final String id, author, authorHandle, text;
        final long likes;
        final int replies, daysAgo;
        final float hue;

        Comment(String id, String author, String text, long likes, int replies, int daysAgo, float hue) {
            this.id = id;
            this.author = author;
            this.authorHandle = "@" + author.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
            this.text = text;
            this.likes = likes;
            this.replies = replies;
            this.daysAgo = daysAgo;
            this.hue = hue;
        }
    }

    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();

    Data() {
        Channel kueche = channel("kuechenlabor", "Küchenlabor", 284_000, 0.05f,
                "Kochen ohne Schnickschnack: Brot, Pasta und Alltagsküche, Schritt für Schritt erklärt.");
        Channel berg = channel("bergfunk", "Bergfunk", 91_300, 0.35f,
                "Touren, Pässe und Hütten – draußen unterwegs mit Rad und Rucksack.");
        Channel bit = channel("bitwerk", "Bitwerk", 512_000, 0.6f,
                "Technik zum Selbermachen: Linux, Bastelrechner und Elektronik.");
        Channel klang = channel("klangraum", "Klangraum", 47_800, 0.8f,
                "Musik aus dem kleinen Studio: Sessions, Kurse und Klangexperimente.");

        video("brotbacken1", "Sauerteigbrot ohne Kneten", kueche, 96, 1_254_300, 48_200, 610, 3, false, false,
                "Ein knuspriges Brot mit langer Teigführung, ganz ohne Kneten.",
                new Object[]{0, "Einleitung", 12, "Der Vorteig", 40, "Falten statt Kneten", 70, "Backen im Topf"},
                "brot", "sauerteig", "backen", "rezept");
        video("pastafresca", "Frische Pasta in zehn Minuten", kueche, 82, 412_050, 15_100, 140, 9, false, false,
                "Nur Mehl, Eier und ein Nudelholz: so gelingt frische Pasta.",
                new Object[]{0, "Zutaten", 20, "Teig kneten", 50, "Ausrollen und schneiden"},
                "pasta", "nudeln", "rezept");
        video("curryabend1", "Gemüsecurry für vier", kueche, 74, 98_400, 3_900, 55, 21, false, false,
                "Ein mildes Curry mit Kichererbsen, Spinat und Kokosmilch.",
                new Object[]{0, "Gewürze rösten", 25, "Gemüse", 55, "Abschmecken"},
                "curry", "vegetarisch", "rezept");
        video("shortknobl1", "Knoblauch schälen in fünf Sekunden #shorts", kueche, 20, 2_310_000, 120_000, 900, 2, true, false,
                "Der Trick mit den zwei Schüsseln.", new Object[0], "shorts", "küchentrick");
        video("shortpasta1", "Nudelwasser richtig salzen #shorts", kueche, 18, 640_000, 21_000, 3_100, 12, true, false,
                "Wie viel Salz gehört wirklich ins Wasser?", new Object[0], "shorts", "pasta");

        video("alpenpass01", "Über den Alpenpass mit dem Rad", berg, 120, 305_700, 11_800, 120, 5, false, false,
                "Zweitausend Höhenmeter an einem Tag – mit Gepäck.",
                new Object[]{0, "Start im Tal", 30, "Die Kehren", 75, "Auf der Passhöhe", 100, "Abfahrt"},
                "rad", "alpen", "tour", "pass");
        video("huettentour", "Drei Tage Hüttentour", berg, 104, 77_900, 2_600, 31, 40, false, false,
                "Von Hütte zu Hütte durch das Hochgebirge.",
                new Object[]{0, "Tag eins", 35, "Tag zwei", 70, "Tag drei"},
                "wandern", "hütte", "tour");
        video("klettersteg", "Klettersteig mit Absturzgefahr", berg, 66, 54_100, 1_900, 80, 70, false, true,
                "Nur für Geübte: ein ausgesetzter Steig im Fels.",
                new Object[]{0, "Einstieg", 30, "Die Leiter"},
                "klettern", "klettersteig");
        video("shortgipfel", "Sonnenaufgang am Gipfel #shorts", berg, 25, 980_000, 64_000, 400, 6, true, false,
                "Um vier Uhr los, um sechs oben.", new Object[0], "shorts", "gipfel");

        video("raspiserver", "Raspberry Pi als Heimserver", bit, 112, 2_045_800, 71_300, 1_500, 1, false, false,
                "Dateien, Medien und Backups auf einem kleinen Rechner.",
                new Object[]{0, "Was wir brauchen", 25, "System aufsetzen", 60, "Freigaben", 90, "Backups"},
                "raspberry pi", "linux", "server", "heimnetz");
        video("linuxtipps1", "Zehn Linux-Tipps für Einsteiger", bit, 90, 733_200, 30_400, 700, 14, false, false,
                "Kleine Befehle, die den Alltag im Terminal leichter machen.",
                new Object[]{0, "Terminal", 30, "Pakete", 60, "Dateien"},
                "linux", "terminal", "tipps");
        video("tastaturbau", "Mechanische Tastatur selbst bauen", bit, 108, 188_000, 9_700, 90, 120, false, false,
                "Platine, Schalter, Kappen: ein Bausatz von Anfang bis Ende.",
                new Object[]{0, "Der Bausatz", 30, "Löten", 70, "Firmware"},
                "tastatur", "löten", "elektronik");
        video("shortloeten", "Löten in dreißig Sekunden #shorts", bit, 30, 1_120_000, 45_000, 600, 4, true, false,
                "Zinn, Spitze, Geduld.", new Object[0], "shorts", "löten");

        video("nachtmusik1", "Nachtmusik – Session im Studio", klang, 86, 61_400, 4_800, 20, 8, false, false,
                "Drei Stücke, live eingespielt, ohne Schnitt.",
                new Object[]{0, "Erstes Stück", 30, "Zweites Stück", 60, "Drittes Stück"},
                "musik", "session", "live");
        video("gitarrekurs", "Gitarre lernen: die ersten drei Akkorde", klang, 116, 455_000, 19_900, 230, 30, false, false,
                "E-Moll, C-Dur und G-Dur – und schon klappt das erste Lied.",
                new Object[]{0, "Stimmen", 25, "E-Moll", 55, "C-Dur", 85, "G-Dur"},
                "gitarre", "akkorde", "kurs", "musik");
        video("synthwelle1", "Synthesizer-Grundlagen", klang, 76, 132_600, 7_300, 110, 200, false, false,
                "Oszillator, Filter, Hüllkurve: wie ein Klang entsteht.",
                new Object[]{0, "Oszillator", 25, "Filter", 50, "Hüllkurve"},
                "synthesizer", "musik", "klang");

        live("studioradio", "Studio-Radio rund um die Uhr – live", klang, 1_240, "Musik aus dem Studio, durchgehend gesendet.",
                "live", "radio", "musik");

        segment("brotbacken1", 0, 4, "intro");
        segment("brotbacken1", 20, 32, "sponsor");
        segment("raspiserver", 30, 45, "sponsor");
        segment("raspiserver", 100, 108, "selfpromo");
        segment("alpenpass01", 110, 118, "interaction");
        segment("nachtmusik1", 0, 8, "music_offtopic");
        segment("gitarrekurs", 108, 116, "outro");

        playlist("PLkuechenlaborGrundrezepte", "Grundrezepte", kueche, "brotbacken1", "pastafresca", "curryabend1");
        playlist("PLbergfunkTouren", "Touren", berg, "alpenpass01", "huettentour", "klettersteg");
        playlist("PLbitwerkWerkstatt", "Werkstatt", bit, "raspiserver", "linuxtipps1", "tastaturbau", "shortloeten", "brotbacken1");
        playlist("PLklangraumSessions", "Sessions und Kurse", klang, "nachtmusik1", "gitarrekurs", "synthwelle1");
    }

    private Channel channel(String key, String name, long subs, float hue, String desc) {
        Channel c = new Channel(key, name, subs, hue, desc);
        channels.put(c.id, c);
        return c;
    }

    private void video(String id, String title, Channel ch, int duration, long views, long likes, long dislikes,
                       int daysAgo, boolean isShort, boolean ageRestricted, String summary, Object[] chapters,
                       String... tags) {
        float hue = (ch.hue + 0.07f * ch.videos.size()) % 1f;
        Video v = new Video(id, title, ch, duration, views, likes, dislikes, daysAgo, isShort, ageRestricted, hue);
        v.summary = summary;
        for (int i = 0; i + 1 < chapters.length; i += 2) v.chapters.add(new Chapter((Integer) chapters[i], (String) chapters[i + 1]));
        for (String t : tags) v.tags.add(t);
        ch.videos.add(v);
        videos.put(id, v);
    }

    private void live(String id, String title, Channel ch, long viewers, String summary, String... tags) {
        Video v = new Video(id, title, ch, 0, viewers, viewers / 20, viewers / 400, 1, false, false, (ch.hue + 0.5f) % 1f);
        v.live = true;
        v.summary = summary;
        for (String t : tags) v.tags.add(t);
        ch.live.add(v);
        videos.put(id, v);
    }

    private void segment(String videoId, double start, double end, String category) {
        Video v = videos.get(videoId);
        v.segments.add(new Segment(start, end, category, sha256(videoId + start + category).substring(0, 64)));
    }

    private void playlist(String id, String title, Channel ch, String... ids) {
        Playlist p = new Playlist(id, title, ch);
        for (String v : ids) p.videoIds.add(v);
        ch.playlists.add(p);
        playlists.put(id, p);
    }

    Channel channelByKey(String key) {
        if (key == null) return null;
        Channel c = channels.get(key);
        if (c != null) return c;
        String k = key.startsWith("@") ? key : "@" + key.replaceFirst("^(c|user)/", "");
        for (Channel ch : channels.values()) if (ch.handle.equalsIgnoreCase(k)) return ch;
        return null;
    }

    List<Video> regularVideos() {
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) if (!v.isShort && !v.live) out.add(v);
        return out;
    }

    List<Video> shorts() {
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) if (v.isShort) out.add(v);
        return out;
    }

    /** Videos shown beside [v]: the rest of its channel first, then the others. */
    List<Video> related(Video v) {
        List<Video> out = new ArrayList<>();
        for (Video o : v.channel.videos) if (o != v && !o.isShort) out.add(o);
        for (Video o : videos.values()) if (o != v && !o.isShort && !o.live && !out.contains(o)) out.add(o);
        return out;
    }

    // ---- comments ----

    private static final String[] AUTHORS = {"Mia Sommer", "Jonas Keller", "Lea Brandt", "Tim Vogel", "Sara Nowak",
            "Paul Richter", "Hanna Wolf", "Ben Schulze", "Nora Lang", "Felix Roth", "Ida Hahn", "Emil Berger"};
    private static final String[] TEXTS = {
            "Danke, genau das habe ich gesucht!",
            "Bei %s musste ich zweimal hinschauen – sehr gut erklärt.",
            "Gleich ausprobiert, hat auf Anhieb geklappt.",
            "Könntest du noch ein Video zu <b>%s</b> machen?",
            "Die Musik im Hintergrund ist angenehm ruhig.",
            "Ab %s wird es richtig spannend.",
            "Schöne Bilder, tolle Stimmung &amp; klare Worte.",
            "Ich schaue das jetzt zum dritten Mal.",
            "Endlich mal jemand, der nicht drumherum redet.",
            "Welche Kamera benutzt du eigentlich?",
            "Top! Abo ist raus.",
            "Das erste Kapitel hätte ruhig länger sein dürfen."};

    List<Comment> comments(Video v) {
        List<Comment> out = new ArrayList<>();
        int n = v.isShort ? 6 : 12;
        int seed = Math.abs(v.id.hashCode());
        for (int i = 0; i < n; i++) {
            int a = (seed + i * 5) % AUTHORS.length;
            String t = TEXTS[(seed / 7 + i) % TEXTS.length];
            String ref = v.chapters.isEmpty() ? v.title : v.chapters.get(i % v.chapters.size()).title;
            if (t.contains("Ab %s")) ref = clock(v.chapters.isEmpty() ? 5 : v.chapters.get(i % v.chapters.size()).start);
            out.add(new Comment("Ugx" + pad(v.id + i, 24), AUTHORS[a], t.contains("%s") ? String.format(t, ref) : t,
                    (long) ((seed >> i) % 900) + (n - i) * 13L, i % 3 == 0 ? (i + 1) : 0, 1 + (i * 3) % 60,
                    (a * 0.083f) % 1f));
        }
        return out;
    }

    // ---- captions ----

    /** Caption cues (start ms, end ms, text): German written ones, or English rolling automatic ones. */
    List<Object[]> cues(Video v, String lang) {
        List<Object[]> out = new ArrayList<>();
        boolean auto = !lang.startsWith("de");
        String prev = null;
        for (int t = 0; t < v.duration; t += 4) {
            int end = Math.min(v.duration, t + 4);
            String chapter = v.chapterTitleAt(t);
            String line = auto
                    ? "we are in \"" + chapter + "\" at second " + t
                    : (t == 0 ? "Willkommen bei " + v.channel.name + "!" : chapter + " – Sekunde " + t);
            String text = auto && prev != null ? prev + "\n" + line : line;
            out.add(new Object[]{t * 1000L, end * 1000L, text});
            prev = line;
        }
        return out;
    }

    static String vtt(List<Object[]> cues) {
        return vtt(cues, false);
    }

    /**
     * With wordTimes the newest line of each cue times its words as automatic captions do
     * ("we<00:00:04.571><c> are</c>..."), and the timing line carries placement settings.
     */
    static String vtt(List<Object[]> cues, boolean wordTimes) {
        StringBuilder b = new StringBuilder("WEBVTT\nKind: captions\n\n");
        for (Object[] c : cues) {
            long start = (Long) c[0], end = (Long) c[1];
            String text = ((String) c[2]).replace("&", "&amp;").replace("<", "&lt;");
            if (wordTimes) {
                int nl = text.lastIndexOf('\n');
                String[] words = text.substring(nl + 1).split(" ");
                StringBuilder line = new StringBuilder(text.substring(0, nl + 1)).append(words[0]);
                for (int i = 1; i < words.length; i++) {
                    line.append('<').append(vttTime(start + (end - start) * i / words.length)).append("><c> ")
                            .append(words[i]).append("</c>");
                }
                text = line.toString();
            }
            b.append(vttTime(start)).append(" --> ").append(vttTime(end)).append(wordTimes ? " align:start position:0%" : "")
                    .append('\n').append(text).append("\n\n");
        }
        return b.toString();
    }

    private static String vttTime(long ms) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }

    // ---- text helpers ----

    static String clock(int sec) {
        return sec >= 3600 ? String.format(Locale.ROOT, "%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
                : String.format(Locale.ROOT, "%d:%02d", sec / 60, sec % 60);
    }

    static String ago(int days, String hl) {
        boolean de = hl == null || hl.startsWith("de");
        int n;
        String unitDe, unitEn;
        if (days < 7) { n = days; unitDe = n == 1 ? "Tag" : "Tagen"; unitEn = n == 1 ? "day" : "days"; }
        else if (days < 30) { n = days / 7; unitDe = n == 1 ? "Woche" : "Wochen"; unitEn = n == 1 ? "week" : "weeks"; }
        else if (days < 365) { n = days / 30; unitDe = n == 1 ? "Monat" : "Monaten"; unitEn = n == 1 ? "month" : "months"; }
        else { n = days / 365; unitDe = n == 1 ? "Jahr" : "Jahren"; unitEn = n == 1 ? "year" : "years"; }
        return de ? "vor " + n + " " + unitDe : n + " " + unitEn + " ago";
    }

    static String views(long n, String hl) {
        boolean de = hl == null || hl.startsWith("de");
        String num = de ? String.format(Locale.GERMANY, "%,d", n) : String.format(Locale.US, "%,d", n);
        return num + (de ? " Aufrufe" : " views");
    }

    static String shortCount(long n, String hl) {
        boolean de = hl == null || hl.startsWith("de");
        if (n >= 1_000_000) return String.format(de ? Locale.GERMANY : Locale.US, "%.1f", n / 1e6) + (de ? " Mio." : "M");
        if (n >= 1000) return (n / 1000) + (de ? " Tsd." : "K");
        return Long.toString(n);
    }

    static String pad(String s, int len) {
        StringBuilder b = new StringBuilder(s.replaceAll("[^A-Za-z0-9_-]", ""));
        while (b.length() < len) b.append('0');
        return b.substring(0, len);
    }

    static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
