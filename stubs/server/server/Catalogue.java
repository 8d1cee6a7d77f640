// Part of the stand-in for the app's API host (see ApiServer): the books, chapters, categories,
// tags and top-up products read from stubs/server/catalogue.json, and their JSON shapes (the keys
// the app's beans and tables read).
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {

    static final class Book {
        String id, title, author, category, intro, updated;
        List<Integer> tags = new ArrayList<>();
        int finished, views, adds;
        double rating;
        boolean offline;
        List<Chapter> chapters = new ArrayList<>();
    }

    static final class Chapter {
        String id, title, content;
        int price, index;
        Book book;
    }

    static final class Category {
        String id, name, background;
    }

    static final class Tag {
        int id;
        String name;
    }

    static final class Product {
        int id, face, give;
        String platformProductId, productPrice;
        boolean hot;
    }

    String version;
    List<Category> categories;
    List<Tag> tags;
    List<Map<String, Object>> languages;
    List<Map<String, Object>> feedback_types;
    List<Product> products;
    List<String> init_books;
    List<Book> books;

    static Catalogue load(String json) {
        Catalogue c = new Gson().fromJson(json, Catalogue.class);
        for (Book b : c.books) {
            for (int i = 0; i < b.chapters.size(); i++) {
                Chapter ch = b.chapters.get(i);
                ch.index = i + 1;
                ch.id = b.id + String.format("%03d", i + 1);
                ch.book = b;
            }
        }
        return c;
    }

    /** The book, or 20020 when it is unknown or offline. */
    Book book(String id) {
        for (Book b : books) {
            if (b.id.equals(id) && !b.offline) return b;
        }
        throw new ApiServer.ApiError(20020, "book not found or offline: " + id);
    }

    Chapter chapter(Book b, String id) {
        for (Chapter ch : b.chapters) {
            if (ch.id.equals(id)) return ch;
        }
        throw new ApiServer.ApiError(10001, "bad field: chapter_id");
    }

    Category category(String id) {
        for (Category c : categories) {
            if (c.id.equals(id) || c.name.equalsIgnoreCase(id)) return c;
        }
        return null;
    }

    /** The books that are served, most viewed first. */
    List<Book> live(Comparator<Book> order) {
        List<Book> out = new ArrayList<>();
        for (Book b : books) {
            if (!b.offline) out.add(b);
        }
        out.sort(order);
        return out;
    }

    static final Comparator<Book> BY_VIEWS = (x, y) -> Integer.compare(y.views, x.views);
    static final Comparator<Book> BY_UPDATE = (x, y) -> y.updated.compareTo(x.updated);

    /** A book as the detail page, shelf and lists read it (BookInfo keys). */
    Map<String, Object> info(Book b, Account a) {
        Map<String, Object> m = card(b);
        Chapter last = b.chapters.get(b.chapters.size() - 1);
        List<String> tagNames = new ArrayList<>();
        for (Tag t : tags) {
            if (b.tags.contains(t.id)) tagNames.add(t.name);
        }
        boolean paid = false;
        for (Chapter ch : b.chapters) paid |= ch.price > 0;
        m.put("author_name", b.author);
        m.put("show_author_name", 1);
        m.put("tags", tagNames);
        m.put("rating", b.rating);
        m.put("adds_count", b.adds);
        m.put("chapter_count", b.chapters.size());
        m.put("first_chapter_id", b.chapters.get(0).id);
        // the first chapter's text file, which the book-end page previews
        m.put("first_chapter_title", b.chapters.get(0).title);
        m.put("first_chapter_update_time", b.updated);
        m.put("first_chapter_url", fileUrl(b.chapters.get(0)));
        m.put("latestChapterTip", last.title);
        m.put("latest_chapter_id", last.id);
        m.put("sale_type", paid ? 1 : 0);
        m.put("update_time", b.updated);
        m.put("subscribe", a != null && a.shelf.contains(b.id) ? 1 : 0);
        m.put("lastRead", a == null ? "" : a.lastRead.getOrDefault(b.id, ""));
        m.put("auto_buy", a != null && a.autoBuy.contains(b.id) ? 1 : 0);
        return m;
    }

    /** A book as the store modules, categories and rankings list it (BookStore.DataBean keys). */
    Map<String, Object> card(Book b) {
        Category c = category(b.category);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("book_id", b.id);
        m.put("com_book_id", b.id);
        m.put("title", b.title);
        m.put("cover", "");
        m.put("img", "");
        m.put("intro", b.intro);
        m.put("book_category", c == null ? "" : c.name);
        m.put("book_category_id", b.category);
        m.put("category_name", c == null ? "" : c.name);
        m.put("finished", b.finished);
        m.put("views_count", b.views);
        m.put("marketing_type", 0);
        m.put("discount", 0);
        return m;
    }

    /** The address of a chapter's text file (files/chapter); a paid chapter's also needs the buyer's token. */
    static String fileUrl(Chapter ch) {
        return ApiServer.start().baseUrl() + "files/chapter?book_id=" + ch.book.id + "&chapter_id=" + ch.id;
    }

    /** A chapter row of the chapter list, with the account's pay state (BookChapter keys). */
    Map<String, Object> chapterRow(Chapter ch, Account a) {
        boolean open = ch.price == 0 || (a != null && a.bought.contains(ch.id));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chapter_id", ch.id);
        m.put("cid", ch.id);
        m.put("book_id", ch.book.id);
        m.put("com_book_id", ch.book.id);
        m.put("title", ch.title);
        m.put("chapter_index", ch.index);
        m.put("sort", ch.index);
        m.put("price", ch.price);
        m.put("is_free", ch.price == 0 ? 1 : 0);
        m.put("need_pay", open ? 0 : 1);
        m.put("is_buy", ch.price > 0 && open ? 1 : 0);
        m.put("words", ch.content.length());
        m.put("update_time", ch.book.updated);
        return m;
    }

    /** A top-up product (ZhifuBean keys). */
    Map<String, Object> rule(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("checked", p.hot);
        m.put("platformProductId", p.platformProductId);
        m.put("productPrice", p.productPrice);
        m.put("rechargeMoney", p.productPrice);
        m.put("rechargeFace", p.face);
        m.put("rechargeGive", p.give);
        m.put("favourablePercent", p.face == 0 ? 0.0 : p.give * 100.0 / p.face);
        m.put("is_hot", p.hot);
        return m;
    }

    List<Map<String, Object>> rules() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : products) out.add(rule(p));
        return out;
    }

    Product product(String id) {
        for (Product p : products) {
            if (String.valueOf(p.id).equals(id) || p.platformProductId.equals(id)) return p;
        }
        throw new ApiServer.ApiError(10001, "bad field: recharge_rule_id");
    }
}
