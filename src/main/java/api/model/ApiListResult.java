/*
 * Gson-mapped wrapper whose "list" JSON array becomes ApiResult entries sharing one value type.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiListResult<T> {

    @SerializedName("list")
    private List<ApiResult<T>> list;

    public List<ApiResult<T>> getList() {
        return list;
    }
}
