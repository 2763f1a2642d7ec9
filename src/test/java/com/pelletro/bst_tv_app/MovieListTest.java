package com.pelletro.bst_tv_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieListTest {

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

        List<Movie> second = MovieList.setupMovies();
        assertNotSame(first, second);
        assertSame(second, MovieList.getList());
        for (int i = 0; i < 5; i++) {
            assertEquals(i, first.get(i).getId());
            assertEquals(i + 5, second.get(i).getId());
        }
    }
}
