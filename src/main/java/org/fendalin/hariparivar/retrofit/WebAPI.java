package org.fendalin.hariparivar.retrofit;

import org.fendalin.hariparivar.retrofit.model.ParamrutAudioResponse;
import org.fendalin.hariparivar.retrofit.model.YoutubeResponse1;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The calls made through Retrofit, relative to CommonUtility.OLD_BASE_URL.
 */
public interface WebAPI {

    /**
     * A relative path resolved against the base URL; Retrofit accepts that base URL only if it
     * ends with a slash.
     */
    @GET("audio/free")
    Call<ParamrutAudioResponse> getFreeAudios();

    /** One YoutubeResponse1 per row of the YouTube list. */
    @GET("youtube")
    Call<List<YoutubeResponse1>> getYoutubeVideos();
}
