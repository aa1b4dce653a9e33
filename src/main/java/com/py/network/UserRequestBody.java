/*
 * Immutable request bodies for the UserService calls. Login and Register carry credentials. The
 * three Update subclasses share one id and status shape and differ only in type, so each endpoint
 * accepts just its own kind.
 */
package com.py.network;

import com.py.models.realm.User;

/**
 * The JSON bodies of the user service's requests.
 */
public class UserRequestBody {

    /**
     * Only the email and password are sent to log in.
     */
    public static class Login {
        private final String email;
        private final String password;

        public Login(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    /**
     * The profile's progress goes along, so the new account starts with it.
     */
    public static class Register {
        private final String name;
        private final String email;
        private final String password;
        private final User profile;
        private final String device;

        public Register(String name, String email, String password, User profile, String device) {
            this.name = name;
            this.email = email;
            this.password = password;
            this.profile = profile;
            this.device = device;
        }
    }

    /**
     * A quiz, chapter or lesson (by id) and its ChapterStatus.
     */
    public static class Update {
        private final long id;
        /**
         * Holds a ChapterStatus name such as "COMPLETED"; any string is accepted as given.
         */
        private final String status;

        /**
         * Package-private, so outside this package a body can only be built through the typed
         * subclasses.
         */
        Update(long id, String status) {
            this.id = id;
            this.status = status;
        }
    }

    public static class UpdateQuiz extends Update {
        public UpdateQuiz(long id, String status) {
            super(id, status);
        }
    }

    public static class UpdateChapter extends Update {
        public UpdateChapter(long id, String status) {
            super(id, status);
        }
    }

    public static class UpdateLesson extends Update {
        public UpdateLesson(long id, String status) {
            super(id, status);
        }
    }
}
