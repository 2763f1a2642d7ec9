/*
 * Fetches JSON from a remote API for an Android TV screen and builds a fixed demo list of Movie
 * items, all through static members. Four fetch methods share one pattern. Each builds a URL from
 * the API_domain and API_version string resources plus an endpoint path. It calls the shared
 * JSONParser, shows a Toast if the request throws, and parses the body. Any failure returns an
 * object {"error":true} rather than null, so callers should check the "error" key. getList builds
 * the demo list once through setupMovies and caches it. buildMovieInfo numbers the items from a
 * static counter that only increases.
 */
package com.pelletro.bst_tv_app;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MovieList {

    public static String[] MOVIE_CATEGORY;
    /**
     * Cached demo list. getList fills it lazily, and every call to setupMovies replaces it with a
     * new list.
     */
    private static List<Movie> list;
    /**
     * One parser instance used by all four fetch methods.
     */
    static JSONParser jParser = new JSONParser();
    /**
     * Next id handed out by buildMovieInfo. It starts at 0, so the first demo list gets ids 0 to
     * 4.
     */
    private static long count = 0;

    /**
     * Builds the list only when the cache is null. Later calls return the same list object,
     * including any changes a caller made to it.
     */
    public static List<Movie> getList() {
        if (list == null) {
            list = setupMovies();
        }
        return list;
    }

    /**
     * Requests one page of cards for a row. For type "news" and page 2 the path ends in
     * /cardsOfRow?dataString=news&dataInt=2, and type is appended without URL encoding.
     */
    public static JSONObject cardsOfRow(FragmentActivity context, int page, String type) {
        // Starts empty so that a failed fetch leaves an unparseable string, which the parse step
        // below turns into the error object.
        String json = "";
        try {
            json = jParser.getJSONFromUrl(context.getString(R.string.API_domain) + "/api/androidtv/"
                    + "get/" + context.getString(R.string.API_version) + "/cardsOfRow?dataString=" + type + "&dataInt=" + page);

        } catch (CertificateException | InterruptedException | UnrecoverableKeyException
                 | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            // The exception is reported but not rethrown. json stays empty and the method still
            // returns a JSONObject.
            Toast.makeText(context, "Ошибка соединения с сервером API. Exception: " +
                    e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }

        JSONObject jsonObject = null;
        try {
            // An empty body, malformed text or a top-level JSON array all throw JSONException
            // here.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            try {
                // Fallback result for any parse failure. The literal is valid JSON, so the inner
                // catch is not expected to run.
                jsonObject = new JSONObject("{\"error\":true}");
            } catch (JSONException impossible) {
                throw new RuntimeException(impossible);
            }
        }
        return jsonObject;
    }

    /**
     * Get detail info of card
     * @param context context
     * @param type type of card
     * @param id id of card
     * @return JSON
     */
    public static JSONObject getDetails(FragmentActivity context, String type, long id) {
        // Empty until the fetch succeeds. If the request throws, the parse below fails and the
        // error object is returned.
        String json = "";
        try {
            // For type "news" and id 42 the path ends in /getDetails?dataString=news&dataInt=42,
            // and the long id is written in decimal.
            json = jParser.getJSONFromUrl(context.getString(R.string.API_domain) + "/api/androidtv/"
                    + "get/" + context.getString(R.string.API_version) + "/getDetails?dataString=" + type + "&dataInt=" + id);

        } catch (CertificateException | InterruptedException | UnrecoverableKeyException
                 | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            // The user sees the message, and the method goes on to return {"error":true}.
            Toast.makeText(context, "Ошибка соединения с сервером API. Exception: " +
                    e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }

        JSONObject jsonObject = null;
        try {
            // Any body that is not a single JSON object falls to the error object below.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            try {
                jsonObject = new JSONObject("{\"error\":true}");
            } catch (JSONException impossible) {
                throw new RuntimeException(impossible);
            }
        }
        return jsonObject;
    }

    /**
     * Same request-and-fallback pattern as cardsOfRow, but with no query parameters.
     */
    public static JSONObject nowInAir(FragmentActivity context) {
        String json = "";
        try {
            // Only the endpoint path nowInAir differs from the other fetch methods.
            json = jParser.getJSONFromUrl(context.getString(R.string.API_domain) + "/api/androidtv/"
                    + "get/" + context.getString(R.string.API_version) + "/nowInAir");

        } catch (CertificateException | InterruptedException | UnrecoverableKeyException
                 | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            Toast.makeText(context, "Ошибка соединения с сервером API. Exception: " +
                    e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            try {
                jsonObject = new JSONObject("{\"error\":true}");
            } catch (JSONException impossible) {
                throw new RuntimeException(impossible);
            }
        }
        return jsonObject;
    }

    /**
     * Same pattern again, calling the mainCategories endpoint.
     */
    public static JSONObject baseCategories(FragmentActivity context) {
        String json = "";
        try {
            json = jParser.getJSONFromUrl(context.getString(R.string.API_domain) + "/api/androidtv/"
                    + "get/" + context.getString(R.string.API_version) + "/mainCategories");

        } catch (CertificateException | InterruptedException | UnrecoverableKeyException
                 | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            // Like the other fetch methods, the failure is shown and then swallowed.
            Toast.makeText(context, "Ошибка соединения с сервером API. Exception: " +
                    e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }

        JSONObject jsonObject = null;
        try {
            // An empty or invalid response ends up as {"error":true}, so callers check that key
            // instead of catching exceptions.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            try {
                jsonObject = new JSONObject("{\"error\":true}");
            } catch (JSONException impossible) {
                throw new RuntimeException(impossible);
            }
        }
        return jsonObject;
    }

    public static List<Movie> setupMovies() {
        // Assigns the static cache before filling it, so a direct call to setupMovies also
        // replaces what getList returns.
        list = new ArrayList<>();

        // The five arrays are parallel, and index i in each describes the same item. All must keep
        // the same length, because the calls below index 0 to 4.
        String[] titles = new String[] {
                "Благодатный огонь из Иерусалима привезли в Братск",
                "В России уменьшилось число курильщиков",
                "Профессионал: Визажист",
                "«Норникель» планирует обменивать токены на деньги в Красноярском крае",
                "Больше 200 километров дорожной разметки обновят в Братске"
        };

        // These strings are passed as the studio argument of buildMovieInfo, so the date shows
        // wherever the studio field is read.
        String[] dates = new String[] {
                "22 апреля в 19:45",
                "22 апреля в 12:22",
                "22 апреля в 11:36",
                "21 апреля в 18:05",
                "21 апреля в 17:35"
        };

        // HLS playlist addresses, passed as the videoUrl of each item.
        String[] urls = new String[] {
                "https://media.example/storageCore/Uploades/_videos_/news/2023/O8D9Z9VLIRGTY9/hd/stream.m3u8",
                "https://media.example/storageCore/Uploades/_videos_/news/2023/CXQE5OQC8O5XN0/hd/stream.m3u8",
                "https://media.example/storageCore/Uploades/_videos_/news/2023/FEWNTT7IYJCHDL/hd/stream.m3u8",
                "https://media.example/storageCore/Uploades/_videos_/news/2023/O39A1IKQP3D388/hd/stream.m3u8",
                "https://media.example/storageCore/Uploades/_videos_/news/2023/0T20E7CPBSS6ZJ/fhd/stream.m3u8"
        };

        // The background and card arrays hold the same addresses, so each item uses one image for
        // both roles.
        String[] bgImageUrl = new String[] {
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_16VL0J0RJLLIH1.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_CWIN2RX3PCFWLQ.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_H185QYZN02FUUX.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_IWRNOJ1JMT5JQL.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_K2RVFRM6FTLZA9.webp"
        };

        String[] cardImageUrl = new String[] {
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_16VL0J0RJLLIH1.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_CWIN2RX3PCFWLQ.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_H185QYZN02FUUX.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_IWRNOJ1JMT5JQL.webp",
                "https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_K2RVFRM6FTLZA9.webp"
        };

        // Used as the description of all five items.
        String newsBlock = "Благодатный огонь загорается произвольно в Великую субботу накануне Пасхи в храме Гроба Господня в Израиле. Оттуда его доставляют в разные страны, в том числе в Россию. Этот священный ритуал для православных означает чудо и что год будет хорошим.\n\nИван ПЕТРОВ, протоиерей: «Отношение к Благодатному огню особое. Как большую святыню мы его принимаем, и слава Богу, что уже много лет этот Благодатный огонь доставляется в Россию. Он развозится по всем епархиям русской православной церкви, достигает самых отдалённых уголков нашего отечества».\n\nВ наш город святыню привезли из Иркутска. Приняли Благодатный огонь в храме Рождества Христова. На службе, которую возглавил епископ Братский и Усть-Илимский Константин, собрались десятки горожан, в том числе мэр Сергей Серебренников.\n\nСергей СЕРЕБРЕННИКОВ, мэр Братска: «Если сошёл огонь Благодатный, он же не зря называется «благодат», значит, год будет удачный для всех, год будет благодатный. И мы будем жить под вниманием и охраной, наверное, Господа Бога. Поэтому я сегодня с удовольствием поприсутствовал здесь. В храме особая атмосфера, праздничная атмосфера. Желаю всем нам, братчанам, в целом всем нам, россиянам, добра, мира, удачи, благополучия».\n\nМария ИВАНОВА, прихожанка: «Это очень большой, великий праздник для нас. Чтобы было добро на земле, чтобы было счастье, благополучие у моих деток, молилась за них сегодня, за внуков. Чтобы всё у нас было хорошо, чтобы не было войны, молилась Боженьке сегодня. Потому что это очень великий праздник – Воскресение Иисуса Христа».\n\nОльга СМИРНОВА, прихожанка: «Я пришла помолиться, порадоваться Воскресению Христову и встретить Благодатный огонь. Я всегда стараюсь в эти дни бывать в храме. Если Благодатный огонь сходит в субботу, то впереди у нас ещё целый год до следующей Пасхи».\n\nПосле вечерней службы прихожане унесли домой частички света и тепла. А те, кто не успел прийти за Благодатным огнём в понедельник, могут посетить храм до конца недели.";

        // Create videos which include titles, dates, urls, bgImageUrl, cardImageUrl and one shared newsBlock.
        list.add(buildMovieInfo(titles[0], newsBlock, dates[0], urls[0],
                cardImageUrl[0], bgImageUrl[0]));
        // Each call takes the next id from count, so list order matches id order.
        list.add(buildMovieInfo(titles[1], newsBlock, dates[1], urls[1],
                cardImageUrl[1], bgImageUrl[1]));
        list.add(buildMovieInfo(titles[2], newsBlock, dates[2], urls[2],
                cardImageUrl[2], bgImageUrl[2]));
        list.add(buildMovieInfo(titles[3], newsBlock, dates[3], urls[3],
                cardImageUrl[3], bgImageUrl[3]));
        list.add(buildMovieInfo(titles[4], newsBlock, dates[4], urls[4],
                cardImageUrl[4], bgImageUrl[4]));

        // Returns the same object now held in the static cache.
        return list;
    }

    /**
     * Argument order matters here, because videoUrl comes before the two image URLs while the
     * setters below use a different order. The third argument is stored as the studio.
     */
    private static Movie buildMovieInfo(String title, String description, String studio, String videoUrl, String cardImageUrl,
                                        String backgroundImageUrl) {
        Movie movie = new Movie();
        // Post-increment gives the current count as the id and then advances it. A first
        // setupMovies gives ids 0 to 4, and a second call gives 5 to 9.
        movie.setId(count++);
        movie.setTitle(title);
        movie.setDescription(description);
        movie.setStudio(studio);
        movie.setCardImageUrl(cardImageUrl);
        movie.setBackgroundImageUrl(backgroundImageUrl);
        // Set last, and no setter here depends on another, so the setter order does not matter.
        movie.setVideoUrl(videoUrl);
        return movie;
    }
}
