// Part of the stand-in for the app's API host (see ApiServer): the bookstore (pages, rankings,
// categories, tags, search, recommendations), book details, chapters and their content, and shelves.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Accounts.row;

final class Books {

    private Books() {
    }

    /** The app's module type codes of the store page's popular (row-N-column-1) and new-updates modules. */
    static final int POPULAR = 19, NEW_UPDATES = 6;

    /** The ranking types of the rankings page's left tabs. */
    static final String[] RANKINGS = {"rankings_best", "rankings_hot", "rankings_promising", "rankings_new", "rankings_completed"};

    static void register(ApiServer s) {
        Catalogue c = s.catalogue;
        Map<String, Integer> searches = new HashMap<>();

        s.on("bookstore/book_detail_v3", r -> c.info(c.book(r.need("book_id")), r.userOrNull()));
        s.on("bookstore/visit_book_detail", r -> {
            c.book(r.need("book_id")).views++;
            s.count("bookstore/visit_book_detail", 1);
            return null;
        });
        s.on("bookstore/chapter_status", r -> {
            Catalogue.Book b = c.book(r.need("book_id"));
            Catalogue.Chapter last = b.chapters.get(b.chapters.size() - 1);
            return row("book_id", b.id, "chapter_count", b.chapters.size(), "latest_chapter_id", last.id,
                    "latest_chapter_title", last.title, "update_time", b.updated, "finished", b.finished);
        });
        ApiServer.Route chapters = r -> {
            Catalogue.Book b = c.book(r.need("book_id"));
            Account a = r.userOrNull();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Catalogue.Chapter ch : b.chapters) {
                Map<String, Object> m = c.chapterRow(ch, a);
                // an open chapter's text file has an address of its own (the app's chapter downloads)
                if ((int) m.get("need_pay") == 0) {
                    m.put("url", Catalogue.fileUrl(ch) + "&token=" + r.str("token"));
                }
                rows.add(m);
            }
            if (r.num("sort_desc", 0) == 1) Collections.reverse(rows);
            return row("book_id", b.id, "total", rows.size(), "chapters", r.page(rows));
        };
        s.on("bookstore/book_chapters", chapters);
        s.on("bookstore/book_chapters_new_v3", chapters);
        s.on("chapter/dir_all", chapters);
        s.on("chapter/dir_page", chapters);
        ApiServer.Route content = r -> {
            Catalogue.Book b = c.book(r.need("book_id"));
            Catalogue.Chapter ch = c.chapter(b, r.need("chapter_id"));
            Account a = r.userOrNull();
            boolean open = ch.price == 0 || (a != null && a.bought.contains(ch.id));
            if (!open && a != null && a.autoBuy.contains(b.id)) {
                Wallets.buy(a, ch);
                open = true;
            }
            if (a != null) a.lastRead.put(b.id, ch.id);
            Map<String, Object> m = c.chapterRow(ch, a);
            int next = ch.index < b.chapters.size() ? ch.index : -1;
            m.put("content", open ? ch.content : null);
            m.put("needPay", !open);
            m.put("notEnough", !open && (a == null || a.coins + a.bonus() < ch.price));
            m.put("prev_chapter_id", ch.index > 1 ? b.chapters.get(ch.index - 2).id : "");
            m.put("next_chapter_id", next < 0 ? "" : b.chapters.get(next).id);
            return m;
        };
        // A chapter's text file: a free one to anyone, a paid one to the account that bought it.
        s.file("files/chapter", r -> {
            Catalogue.Chapter ch = c.chapter(c.book(r.need("book_id")), r.need("chapter_id"));
            Account a = r.userOrNull();
            return ch.price == 0 || (a != null && a.bought.contains(ch.id)) ? ch.content : null;
        });
        s.on("bookstore/book_chapter_content_v3", content);
        s.on("chapter/content", content);
        s.on("bookstore/send_cur_book_chapter", r -> {
            r.user().lastRead.put(c.book(r.need("book_id")).id, r.need("chapter_id"));
            return null;
        });
        s.on("bookstore/set_user_read_book_flag", r -> {
            r.user().readFlag = r.any("flag", "book_id");
            return null;
        });
        s.on("bookstore/get_user_read_book_flag", r -> row("flag", r.user().readFlag));
        s.on("bookstore/book_black_list", r -> {
            List<String> ids = new ArrayList<>();
            for (Catalogue.Book b : c.books) {
                if (b.offline) ids.add(b.id);
            }
            return ids;
        });

        // Store pages: the most read, the latest updates, then one module per category.
        ApiServer.Route modules = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(module(1, POPULAR, "Popular", cards(c, c.live(Catalogue.BY_VIEWS), 6)));
            out.add(module(2, NEW_UPDATES, "New releases", cards(c, c.live(Catalogue.BY_UPDATE), 6)));
            for (Catalogue.Category cat : c.categories) {
                out.add(module(10 + Integer.parseInt(cat.id), 3, cat.name, cards(c, inCategory(c, cat.id), 6)));
            }
            return out;
        };
        s.on("bookstore/pages/page_module", modules);
        s.on("bookstore/pages/page_module_default", modules);
        s.on("bookstore/pages/page_module_dynamic", modules);
        ApiServer.Route ranking = r -> {
            String type = r.str("rankings_type").isEmpty() ? "rankings_best" : r.str("rankings_type");
            String title = r.str("rankings_title").isEmpty() ? "all" : r.str("rankings_title");
            return rank(c, new String[]{type}, title);
        };
        s.on("bookstore/pages/rank_v2", ranking);
        s.on("bookstore/pages/page_ranking_default", ranking);
        s.on("bookstore/pages/page_ranking_dynamic", r -> rank(c, RANKINGS, "all"));
        s.on("bookstore/pages/book_category", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Catalogue.Category cat : c.categories) {
                out.add(row("tag_category_id", cat.id, "name", cat.name, "book_category_id", cat.id,
                        "book_category", cat.name, "background", cat.background, "count", inCategory(c, cat.id).size()));
            }
            return out;
        });
        ApiServer.Route categoryBooks = r -> {
            Catalogue.Category cat = c.category(r.any("book_category_id", "book_category", "category_id"));
            if (cat == null) throw new ApiServer.ApiError(10001, "bad field: book_category_id");
            List<Catalogue.Book> books = inCategory(c, cat.id);
            if ("new".equals(r.str("tag_type"))) books.sort(Catalogue.BY_UPDATE);
            return r.page(cards(c, books, Integer.MAX_VALUE));
        };
        s.on("bookstore/pages/book_category/books", categoryBooks);
        s.on("bookstore/pages/book_category/books_dynamic", categoryBooks);
        s.on("bookstore/pages/book_tags", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Catalogue.Tag t : c.tags) out.add(row("tag_id", t.id, "tag_name", t.name));
            return out;
        });
        s.on("bookstore/pages/book_tags/books", r -> {
            int tag = r.num("tag_id", -1);
            for (Catalogue.Tag t : c.tags) if (tag < 0 && t.name.equals(r.str("tag_name"))) tag = t.id;
            if (tag < 0) throw new ApiServer.ApiError(10001, "missing field: tag_id");
            List<Catalogue.Book> books = new ArrayList<>();
            for (Catalogue.Book b : c.live(Catalogue.BY_VIEWS)) {
                if (b.tags.contains(tag)) books.add(b);
            }
            return r.page(cards(c, books, Integer.MAX_VALUE));
        });
        s.on("tags/get_user_tags", r -> {
            Account a = r.userOrNull();
            List<Map<String, Object>> mine = new ArrayList<>(), hot = new ArrayList<>();
            for (Catalogue.Tag t : c.tags) {
                boolean chosen = a != null && a.tags.contains(t.id);
                if (chosen) mine.add(row("tag_id", t.id, "tag_name", t.name));
                hot.add(row("tag_id", t.id, "tag_name", t.name, "isSelected", chosen));
            }
            return row("userTags", row("tags", mine), "hotTags", hot);
        });
        s.on("tags/save_user_tags", r -> {
            Account a = r.user();
            a.tags.clear();
            for (String id : r.any("tag_ids", "tags", "tag_id").split(",")) {
                for (Catalogue.Tag t : c.tags) {
                    if (String.valueOf(t.id).equals(id.trim())) a.tags.add(t.id);
                }
            }
            return null;
        });

        s.on("bookstore/hotsearch", r -> {
            List<String> words = new ArrayList<>(searches.keySet());
            words.sort(Comparator.comparing(searches::get).reversed());
            for (Catalogue.Book b : c.live(Catalogue.BY_VIEWS)) {
                if (words.size() < 8 && !words.contains(b.title)) words.add(b.title);
            }
            return row("hot_words", words, "books", cards(c, c.live(Catalogue.BY_VIEWS), 5));
        });
        s.on("bookstore/search", r -> {
            String word = r.any("book_title", "keyword").toLowerCase();
            if (word.isEmpty()) throw new ApiServer.ApiError(10001, "missing field: book_title");
            searches.merge(word, 1, Integer::sum);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Catalogue.Book b : c.live(Catalogue.BY_VIEWS)) {
                if ((b.title + " " + b.author + " " + b.intro).toLowerCase().contains(word)) out.add(c.info(b, r.userOrNull()));
            }
            return r.page(out);
        });
        ApiServer.Route related = r -> {
            Catalogue.Book b = c.book(r.need("book_id"));
            List<Catalogue.Book> books = c.live(Comparator.comparing((Catalogue.Book x) -> !x.category.equals(b.category))
                    .thenComparing(Catalogue.BY_VIEWS));
            books.remove(b);
            return infos(c, books, r.userOrNull(), 6);
        };
        s.on("bookstore/book_tail_recomment_v3", related);
        s.on("bookstore/read_content_recommend", related);
        // A page (offset, limit) of the books of the popular or the new-updates module.
        s.on("bookstore/nr1c_books", r -> {
            int type = r.num("module_type_code", -1);
            if (type != POPULAR && type != NEW_UPDATES) throw new ApiServer.ApiError(10001, "bad field: module_type_code");
            return r.page(cards(c, c.live(type == POPULAR ? Catalogue.BY_VIEWS : Catalogue.BY_UPDATE), Integer.MAX_VALUE));
        });
        s.on("bookstore/new_upd_books", r -> r.page(infos(c, c.live(Catalogue.BY_UPDATE), r.userOrNull(), Integer.MAX_VALUE)));
        s.on("bookstore/book_shelf_recommend", r -> {
            Account a = r.userOrNull();
            List<Catalogue.Book> books = c.live(Catalogue.BY_VIEWS);
            if (a != null) books.removeIf(b -> a.shelf.contains(b.id));
            return List.of(row("type", 1, "title", "You may like", "books", infos(c, books, a, 6)));
        });
        s.on("banner/get_banner", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Catalogue.Book b : c.live(Catalogue.BY_VIEWS).subList(0, 3)) {
                Map<String, Object> card = c.card(b);
                out.add(row("banner_type", 1, "show_type", r.num("type", 0), "img", "", "book_cover", "",
                        "jump_page", "0", "book_id", b.id, "com_book_id", b.id, "book_title", b.title,
                        "book_des", b.intro, "book_category", card.get("book_category"),
                        "book_category_name", card.get("category_name")));
            }
            return out;
        });

        s.on("subscribe/books", r -> {
            Account a = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : a.shelf) {
                for (Catalogue.Book b : c.books) {
                    if (b.id.equals(id) && !b.offline) out.add(c.info(b, a));
                }
            }
            return r.page(out);
        });
        s.on("subscribe/add_book", r -> {
            Catalogue.Book b = c.book(r.need("book_id"));
            if (r.user().shelf.add(b.id)) b.adds++;
            return null;
        });
        s.on("subscribe/del_book", r -> {
            r.user().shelf.remove(r.need("book_id"));
            return null;
        });
        s.on("subscribe/del_books", r -> {
            Account a = r.user();
            for (String id : r.need("book_ids").split(",")) a.shelf.remove(id.trim());
            return null;
        });
        // The starter books go on a new account's shelf once.
        s.on("subscribe/init_books", r -> {
            Account a = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            if (!a.initBooksDone) {
                a.initBooksDone = true;
                for (String id : c.init_books) {
                    if (a.shelf.add(id)) c.book(id).adds++;
                    out.add(c.info(c.book(id), a));
                }
            }
            return out;
        });
    }

    static Map<String, Object> module(int id, int type, String name, List<Map<String, Object>> data) {
        return row("module", row("module_id", id, "module_type_code", type, "name", name), "data", data);
    }

    static List<Catalogue.Book> inCategory(Catalogue c, String id) {
        List<Catalogue.Book> out = c.live(Catalogue.BY_VIEWS);
        out.removeIf(b -> !b.category.equals(id));
        return out;
    }

    static List<Map<String, Object>> cards(Catalogue c, List<Catalogue.Book> books, int max) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalogue.Book b : books.subList(0, Math.min(max, books.size()))) out.add(c.card(b));
        return out;
    }

    static List<Map<String, Object>> infos(Catalogue c, List<Catalogue.Book> books, Account a, int max) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalogue.Book b : books.subList(0, Math.min(max, books.size()))) out.add(c.info(b, a));
        return out;
    }

    /**
     * Rankings (RankListBean): the titles are the category names (the app puts its own "all" first);
     * each book is tagged with the type and its category's name. "rankings_new" ranks by update,
     * "rankings_completed" keeps finished books, the others rank by views.
     */
    static Map<String, Object> rank(Catalogue c, String[] types, String title) {
        List<String> titles = new ArrayList<>();
        for (Catalogue.Category cat : c.categories) titles.add(cat.name);
        Catalogue.Category cat = c.category(title);
        List<Map<String, Object>> books = new ArrayList<>();
        for (String type : types) {
            List<Catalogue.Book> list = c.live(type.equals("rankings_new") ? Catalogue.BY_UPDATE : Catalogue.BY_VIEWS);
            list.removeIf(b -> (cat != null && !b.category.equals(cat.id))
                    || ((type.equals("rankings_completed") || type.equals("rankings_finished")) && b.finished == 0));
            for (Catalogue.Book b : list.subList(0, Math.min(20, list.size()))) {
                Map<String, Object> card = c.card(b);
                Catalogue.Category of = c.category(b.category);
                card.put("rankings_type", type);
                card.put("rankings_title", of == null ? "" : of.name);
                books.add(card);
            }
        }
        return row("rankingTitle", titles, "rankingBooksList", books);
    }
}
