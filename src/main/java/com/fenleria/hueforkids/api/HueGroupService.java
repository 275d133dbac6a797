/*
 * Declares the bridge group endpoints under /api/{username}: list all groups as an id-to-Group
 * map, fetch one group, and PUT a LightState as a group action.
 */
package com.fenleria.hueforkids.api;

import io.reactivex.Observable;

import com.fenleria.hueforkids.learning.Group;
import com.fenleria.hueforkids.learning.LightState;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface HueGroupService {

    @GET("/api/{username}/groups")
    Call<Map<String, Group>> getGroups(@Path("username") String username);

    @GET("/api/{username}/groups/{id}")
    Call<Group> getGroup(@Path("username") String username, @Path("id") String id);

    /**
     * The body is serialized by ApiClient's Gson, so only the LightState fields that are set are
     * sent.
     */
    @PUT("/api/{username}/groups/{id}/action")
    Observable<List<Object>> setGroupState(@Path("username") String username, @Path("id") String id, @Body LightState lightState);

}
