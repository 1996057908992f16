// Stand-in for the app's backend: the in-memory state it keeps, seeded from stubs/backend/seed.json.
package standin.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every collection is public so a test can read what the calls changed; the server changes them
 * only while holding this object's lock, so a test reads them inside synchronized (store).
 */
public class Store {

    public static class User {
        public int id;
        public String name, email, password, phone, bio, image, apiToken, fireBaseToken;
    }

    public static class Category {
        public int id;
        public String categoryName;
    }

    public static class SubCategory {
        public int id, categoryId;
        public String subCategoryName;
    }

    /** fileTypeId 1 = PDF book, 2 = audio book. */
    public static class Book {
        public int id, subCategoryId, fileTypeId, views;
        public String bookName, autherName, bookDescription;
        /** A book uploaded without a cover; the server sends no imgURL for it. */
        public boolean noCover;
    }

    public static class Article {
        public int id, userId;
        public Integer bookId;
        public String title, body, image, audioUrl;
        public long createdAt;
        public final Set<Integer> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>();
    }

    public static class Comment {
        public int id, articleId, userId;
        public String body;
        public long createdAt;
    }

    public static class Room {
        public int id, userA, userB;
        public boolean admin;
    }

    public static class Mail {
        public final String to, subject, text;

        Mail(String to, String subject, String text) {
            this.to = to;
            this.subject = subject;
            this.text = text;
        }
    }

    public static class Report {
        public Integer userId;
        public int bookId;
    }

    public static class Order {
        public String authorName, bookName, phone, userName;
    }

    public static class Notification {
        public int fromUserId, toUserId;
        public String message;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Category> mainCategories = new ArrayList<>();
    public final List<SubCategory> subCategories = new ArrayList<>();
    public final List<Book> books = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Room> rooms = new ArrayList<>();
    public final List<Mail> outbox = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    /** user id -> book ids, newest first. */
    public final Map<Integer, List<Integer>> favourites = new HashMap<>(), downloads = new HashMap<>();
    /** "userId/bookId" -> last read page (0-based, as the app sends it). */
    public final Map<String, String> lastPages = new HashMap<>();
    /** user id -> ids of the users they follow / have blocked. */
    public final Map<Integer, Set<Integer>> following = new HashMap<>(), blocks = new HashMap<>();
    /** email -> reset code sent; emails whose code was checked. */
    public final Map<String, String> resetCodes = new HashMap<>();
    public final Set<String> checkedCodes = new HashSet<>();
    /** uploaded file name -> bytes, served under /media/uploads/. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public int adminMessageId;
    public String adminMessage;
    private int nextId = 1000;

    private static class Seed {
        List<User> users;
        List<Category> mainCategories;
        List<SubCategory> subCategories;
        List<Book> books;
        int adminMessageId;
        String adminMessage;
    }

    static Store load(Path file) throws IOException {
        Seed seed;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        Store store = new Store();
        store.users.addAll(seed.users);
        store.mainCategories.addAll(seed.mainCategories);
        store.subCategories.addAll(seed.subCategories);
        store.books.addAll(seed.books);
        store.adminMessageId = seed.adminMessageId;
        store.adminMessage = seed.adminMessage;
        for (User user : store.users)
            user.apiToken = newToken();
        return store;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    int nextId() {
        return nextId++;
    }

    public User user(int id) {
        for (User user : users)
            if (user.id == id) return user;
        return null;
    }

    public User userByEmail(String email) {
        for (User user : users)
            if (user.email != null && user.email.equalsIgnoreCase(email.trim())) return user;
        return null;
    }

    User userByToken(String token) {
        for (User user : users)
            if (token.equals(user.apiToken)) return user;
        return null;
    }

    Book book(int id) {
        for (Book book : books)
            if (book.id == id) return book;
        return null;
    }

    SubCategory subCategory(int id) {
        for (SubCategory sub : subCategories)
            if (sub.id == id) return sub;
        return null;
    }

    Article article(int id) {
        for (Article article : articles)
            if (article.id == id) return article;
        return null;
    }

    Comment comment(int id) {
        for (Comment comment : comments)
            if (comment.id == id) return comment;
        return null;
    }

    public List<Integer> favourites(int userId) {
        return favourites.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public List<Integer> downloads(int userId) {
        return downloads.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public Set<Integer> following(int userId) {
        return following.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public List<Integer> followers(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (User user : users)
            if (following(user.id).contains(userId)) ids.add(user.id);
        return ids;
    }

    public Set<Integer> blocks(int userId) {
        return blocks.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    void mail(String to, String subject, String text) {
        outbox.add(new Mail(to, subject, text));
        System.out.println("[backend stand-in mail] to " + to + " | " + subject + " | " + text);
    }
}
