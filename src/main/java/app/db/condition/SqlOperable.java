package app.db.condition;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

import query.QueryProvider;

/**
 * 数据库查询条件的辅助接口
 */
public interface SqlOperable<P extends SqlOperable> extends QueryProvider {

    /**
     * @return The name of this operator as it represents a table, column, function, etc.
     */
    @NonNull
    NameAlias getNameAlias();
}
