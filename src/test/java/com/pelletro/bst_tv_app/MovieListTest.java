/*
 * Each test starts a local ApiServer on the port in the API_domain string and stops it afterwards,
 * so the server state is fresh every time. Expected titles, ids and pages come from
 * stubs/api-data.tsv, which the server reads and pages three cards at a time. Failures are tried
 * two ways: an error answer from a live server, and a refused connection once the server is down.
 */
package com.pelletro.bst_tv_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/** MovieList's sample list, and its API calls with the start activity as context, against stubs/ApiServer. */
@RunWith(RobolectricTestRunner.class)
public class MovieListTest {

    private MainActivity activity;
    private HttpServer server;

    @Before
    public void startApi() throws IOException {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Taking the port from API_domain makes the server listen where requests built from that
        // string go; the data path is relative to the test run's working directory.
        server = ApiServer.start(URI.create(activity.getString(R.string.API_domain)).getPort(),
                Path.of("stubs/api-data.tsv"));
    }

    @After
    public void stopApi() {
        // A delay of 0 closes the listener without waiting on open exchanges, so the next test's
        // setup can bind the same port.
        server.stop(0);
    }

    @Test
    public void getListKeepsTheListAndSetupMoviesReplacesItWithFreshIds() {
        List<Movie> first = MovieList.getList();
        assertSame(first, MovieList.getList());
        Movie movie = first.get(1);
        assertEquals("В России уменьшилось число курильщиков", movie.getTitle());
        assertEquals("22 апреля в 12:22", movie.getStudio());
        assertEquals(first.get(0).getDescription(), movie.getDescription());
        assertEquals("https://media.example/storageCore/Uploades/_videos_/news/2023/CXQE5OQC8O5XN0/hd/stream.m3u8",
                movie.getVideoUrl());
        assertEquals("https://media.example/storageCore/Uploades/_images_/otherall/2023/2023_CWIN2RX3PCFWLQ.webp",
                movie.getCardImageUrl());
        assertEquals(movie.getCardImageUrl(), movie.getBackgroundImageUrl());

        // setupMovies builds a new list and also installs it as the one getList returns.
        List<Movie> second = MovieList.setupMovies();
        assertNotSame(first, second);
        assertSame(second, MovieList.getList());
        for (int i = 0; i < 5; i++) {
            assertEquals(i, first.get(i).getId());
            assertEquals(i + 5, second.get(i).getId());
        }
    }

    @Test
    public void cardsOfRowPagesThroughTheRow() throws Exception {
        // Five news cards at three per page split as [1,2,3] then [4,5]; for page 3 the server
        // computes from = min(5, 6) = 5, so the slice is empty and the answer is a normal page,
        // not an error.
        JSONObject page1 = MovieList.cardsOfRow(activity, 1, "news");
        assertFalse(page1.getBoolean("error"));
        assertEquals("[1,2,3]", ids(page1.getJSONArray("cards")));
        assertEquals(2, MovieList.cardsOfRow(activity, 2, "news").getInt("page"));
        assertEquals("[4,5]", ids(MovieList.cardsOfRow(activity, 2, "news").getJSONArray("cards")));
        assertEquals(0, MovieList.cardsOfRow(activity, 3, "news").getJSONArray("cards").length());
    }

    @Test
    public void getDetailsReturnsTheCardWithItsTextIntact() throws Exception {
        JSONObject card = MovieList.getDetails(activity, "news", 1).getJSONObject("card");
        assertEquals("Благодатный огонь из Иерусалима привезли в Братск", card.getString("title"));
        // The server turns the data file's backslash-n into a newline and escapes the quotes, so
        // this checks that both come through JSON parsing unchanged.
        assertEquals("Святыню привезли из Иркутска.\nЕё приняли в храме, \"Благодатный огонь\" горит.",
                card.getString("description"));
        assertEquals("https://media.example/v/news/1.m3u8", card.getString("videoUrl"));
    }

    @Test
    public void nowInAirIsTheLatestStartSoFar() throws Exception {
        JSONObject onAir = MovieList.nowInAir(activity);
        LocalTime start = LocalTime.parse(onAir.getString("start"));
        assertFalse(start.isAfter(LocalTime.now()));
        // The answer depends on the wall clock, so the expected title is derived from the returned
        // start, with 07:00 and 19:00 as the bounds between programmes.
        String expected = start.isBefore(LocalTime.of(7, 0)) ? "Ночной эфир"
                : start.isBefore(LocalTime.of(19, 0)) ? "Утренние новости" : "Вечерние новости";
        assertEquals(expected, onAir.getString("title"));
    }

    @Test
    public void baseCategoriesListsTheMainCategoriesInOrder() throws Exception {
        JSONArray categories = MovieList.baseCategories(activity).getJSONArray("categories");
        assertEquals(2, categories.length());
        assertEquals("news", categories.getJSONObject(0).getString("type"));
        assertEquals("Передачи", categories.getJSONObject(1).getString("title"));
    }

    @Test
    public void failuresGiveErrorAndOnlyAFailedRequestShowsAToast() throws Exception {
        // An unknown row type gets an error answer from a reachable server, and that must raise no
        // toast.
        assertTrue(MovieList.cardsOfRow(activity, 1, "sport").getBoolean("error"));
        assertNull(ShadowToast.getLatestToast());

        // Once the server is stopped the connection fails, and MovieList shows a toast with this
        // prefix followed by the exception.
        server.stop(0);
        assertTrue(MovieList.baseCategories(activity).getBoolean("error"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка соединения с сервером API. Exception: "));
    }

    @Test
    public void anHttpErrorStatusIsAnIOException() {
        // A path the server lacks gets a 404, which URL.openStream reports as an IOException that
        // getJSONFromUrl rethrows unchanged.
        assertThrows(IOException.class, () -> new JSONParser().getJSONFromUrl(
                activity.getString(R.string.API_domain) + "/api/androidtv/get/v1/unknown"));
    }

    /**
     * Reduces a page to its ids as JSON text, so whole pages compare as strings like [1,2,3].
     */
    private static String ids(JSONArray cards) throws Exception {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            ids.put(cards.getJSONObject(i).getLong("id"));
        }
        return ids.toString();
    }
}
