/*
 * Sends analytics events through AmplitudeManager, optionally merging identifying fields of a
 * lesson, chapter, course or subject into the event properties. Each overload replaces a null
 * property map with a new one. It then adds an id and title pair for each supplied entity through
 * the private toParams helpers and tracks the event with the merged map.
 */
package com.py.network;

import android.content.Context;

import com.py.managers.AmplitudeManager;
import com.py.models.realm.Chapter;
import com.py.models.realm.Course;
import com.py.models.realm.Lesson;
import com.py.models.realm.Subject;

import java.util.HashMap;

public class TrackRequest {

    /**
     * Tracks with an empty map rather than null.
     */
    public static void logEvent(Context context, String event) {
        AmplitudeManager.track(context, event, new HashMap<>());
    }

    public static void logEvent(Context context, String event, HashMap<String, Object> params) {
        AmplitudeManager.track(context, event, params);
    }

    /**
     * Changes the caller's map in place. Entity keys are added after the caller's own entries, so
     * they win on a clash: a map holding lesson_id 5, tracked with a lesson whose id is 9, is sent
     * with 9.
     */
    public static void logEvent(Context context, String event, Lesson lesson, HashMap<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.putAll(toParams(lesson));
        AmplitudeManager.track(context, event, params);
    }

    /**
     * Lesson and chapter keys use different prefixes, so the order of the merges never lets one
     * entity overwrite another's fields.
     */
    public static void logEvent(Context context, String event, Lesson lesson, Chapter chapter, HashMap<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.putAll(toParams(lesson));
        params.putAll(toParams(chapter));
        AmplitudeManager.track(context, event, params);
    }

    public static void logEvent(Context context, String event, Course course, HashMap<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.putAll(toParams(course));
        AmplitudeManager.track(context, event, params);
    }

    public static void logEvent(Context context, String event, Chapter chapter, HashMap<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.putAll(toParams(chapter));
        AmplitudeManager.track(context, event, params);
    }

    public static void logEvent(Context context, String event, Lesson lesson, Chapter chapter, Course course, HashMap<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.putAll(toParams(lesson));
        params.putAll(toParams(chapter));
        params.putAll(toParams(course));
        AmplitudeManager.track(context, event, params);
    }

    /**
     * Every entity argument must be non-null, since toParams reads its id and title directly.
     */
    public static void logEvent(Context context, String event, Lesson lesson, Chapter chapter, Course course, Subject subject, HashMap<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.putAll(toParams(lesson));
        params.putAll(toParams(chapter));
        params.putAll(toParams(course));
        params.putAll(toParams(subject));
        AmplitudeManager.track(context, event, params);
    }

    /**
     * Builds a new two-entry map on each call; the other helpers follow the same pattern, each
     * with its own key prefix.
     */
    private static HashMap<String, Object> toParams(Lesson lesson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lesson_id", lesson.getId());
        params.put("lesson_title", lesson.getTitle());
        return params;
    }

    private static HashMap<String, Object> toParams(Chapter chapter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chapter_id", chapter.getId());
        params.put("chapter_title", chapter.getTitle());
        return params;
    }

    private static HashMap<String, Object> toParams(Course course) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("course_id", course.getId());
        params.put("course_title", course.getTitle());
        return params;
    }

    private static HashMap<String, Object> toParams(Subject subject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", subject.getId());
        params.put("subject_title", subject.getTitle());
        return params;
    }
}
