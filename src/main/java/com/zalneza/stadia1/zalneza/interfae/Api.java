/*
 * Declares the HTTP endpoints of the esports backend for a Retrofit client, with each method
 * mapped to one path. Retrofit generates the implementation, and callers execute or enqueue the
 * returned Call objects to get the parsed response model. GET methods pass their arguments as
 * query parameters, while @FormUrlEncoded POST methods send them as form fields in the request
 * body. Match-scoped calls take the team_id and team_vs_team_id pair, which the caller supplies
 * together on every such request.
 */
package com.zalneza.stadia1.zalneza.interfae;

import com.zalneza.stadia1.zalneza.createcontent.model.CreateQuizModel;
import com.zalneza.stadia1.zalneza.forgotpassword.model.OtpGenerate;
import com.zalneza.stadia1.zalneza.gameschedule.model.MatchScheduleModel;
import com.zalneza.stadia1.zalneza.login.model.model.LoginModel;
import com.zalneza.stadia1.zalneza.playerleaderboard.model.PlayerLeaderBoardModel;
import com.zalneza.stadia1.zalneza.pollQuiz.model.AppVersion;
import com.zalneza.stadia1.zalneza.pollQuiz.model.BreakModel;
import com.zalneza.stadia1.zalneza.pollQuiz.model.PollQuizModel;
import com.zalneza.stadia1.zalneza.pollQuiz.model.WinnerModel;
import com.zalneza.stadia1.zalneza.profile.model.ProfileModel;
import com.zalneza.stadia1.zalneza.profile.model.ProfilePicUpdate;
import com.zalneza.stadia1.zalneza.signup.model.model.EmailValidation;
import com.zalneza.stadia1.zalneza.signup.model.model.SignupModel;
import com.zalneza.stadia1.zalneza.teamchosser.model.TeamChooserModel;
import com.zalneza.stadia1.zalneza.teamleaderboard.model.TeamLeaderBoardModel;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface Api {

    /**
     * Both ids are sent as int query parameters, so a call with 3 and 7 requests
     * /esports/api/userleaderboard/?team_id=3&team_vs_team_id=7.
     */
    @GET("/esports/api/userleaderboard/")
    Call<PlayerLeaderBoardModel> playerLeaderBoard(@Query("team_id") int team_id,@Query("team_vs_team_id") int team_vs_team_id);

    @GET("/esports/api/teamleaderboard/")
    Call<TeamLeaderBoardModel> teamLeaderBoard();

    @FormUrlEncoded
    @POST("/esports/api/saveusesteam/")
    Call<TeamChooserModel> saveuserintoTeam(@Field("team_id") int team_id,@Field("team_vs_team_id") int team_vs_team_id);


    /**
     * This method shares its path with submitPollAnswer, and only this variant sends is_correct.
     * Both variants send event_id and event_type alongside the question, option and team ids.
     */
    @FormUrlEncoded
    @POST("/esports/api/submit/answer/")
    Call<PollQuizModel>submitQuizAnswer(@Field("question_id") String questionid,@Field("option_id")int optionid,@Field("is_correct")
            boolean is_correct,@Field("event_id") String quiz_id,@Field("event_type") String eventType,@Field("team_id") int team_id,@Field("team_vs_team_id") int team_vs_team_id);


    @FormUrlEncoded
    @POST("/esports/api/submit/answer/")
    Call<PollQuizModel>submitPollAnswer(@Field("question_id") String questionid,@Field("option_id")int optionid,@Field("event_id") String poll_id,
                                       @Field("event_type") String eventType,@Field("team_id") int team_id, @Field("team_vs_team_id") int team_vs_team_id);


    @GET("/esports/api/fetchevents/")
    Call<PollQuizModel> fetchpollQuiz();


    /**
     * The date string goes into the query unchanged, so the caller must already hold it in the
     * format the server accepts.
     */
    @GET("/esports/api/matchlistdatewise/")
    Call<MatchScheduleModel> matchListDateWise(@Query("date") String date);


    @FormUrlEncoded
    @POST("/esports/api/login/user/")
    Call<LoginModel> login(@Field("username") String email,@Field("password") String password,
                           @Field("platform") int platform,@Field("push_id") String push_id);

    @FormUrlEncoded
    @POST("/esports/api/user/create/")
    Call<SignupModel> register(@Field("username") String email, @Field("password") String password, @Field("first_name") String name, @Field("platform") int platform,
                               @Field("push_id") String push_id, @Field("email_verified") int email_verified, @Field("country")String country);

    /**
     * Unlike the other endpoints, this path has no /esports/api prefix and takes an access_key, so
     * it resolves against the base URL of whichever client is built for it.
     */
    @GET("/api/check")
    Call<EmailValidation> emailVerify(@Query("access_key") String access_key,@Query("email") String email, @Query("smtp") String smtp, @Query("format") String format);

    /**
     * The picture is sent as one string form field, not as a multipart file part.
     */
    @FormUrlEncoded
    @POST("/esports/api/change/profilepic/")
    Call<ProfilePicUpdate> updatepicture(@Field("profile_pic") String body);

    @GET("/esports/api/profile/")
    Call<ProfileModel> userProfile();

    @GET("/esports/api/takabrake/")
    Call<BreakModel> takeABreak(@Query("team_id") int team_id,@Query("team_vs_team_id") int team_vs_team_id);

    @GET("/esports/api/user-profile/otp")
    Call<OtpGenerate> otpGenerate(@Query("email") String emailid);

    /**
     * Takes the OTP as an int next to the new password and answers with a LoginModel rather than a
     * dedicated reset model.
     */
    @FormUrlEncoded
    @POST("/esports/api/reset/password/")
    Call<LoginModel> setNewPassword(@Field("password") String new_pass,@Field("otp") int otp);


    /**
     * Here platform is a String query value, while login and register send platform as an int form
     * field.
     */
    @GET("/esports/api/appversion/")
    Call<AppVersion> getAppVersion(@Query("platform") String platform);

    @GET("/esports/api/winnerteam/")
    Call<WinnerModel> winnerDetail(@Query("team_id") int team_id,@Query("team_vs_team_id") int team_vs_team_id);

    @FormUrlEncoded
    @POST("/esports/api/addtracker/")
    Call<ProfilePicUpdate> saveAdId(@Field("add_id") int add_id);

    /**
     * The question, all four option texts and right_ans are strings. The field is named eventtype
     * without an underscore, unlike event_type in the answer endpoints.
     */
    @FormUrlEncoded
    @POST("/esports/api/create/content/")
    Call<CreateQuizModel> createQuizandpoll(@Field("eventtype") String eventType,@Field("question_text") String question,
                                            @Field("optiontext1") String option1,@Field("optiontext2") String option2,
                                            @Field("optiontext3") String option3,
                                            @Field("optiontext4") String option4,@Field("right_ans") String right);
}
