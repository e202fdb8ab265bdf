/*
 * Lets each step of the profile setup pass its answers to the host screen through the setters.
 * replaceFragment moves to the next step, and upLoadUserInfoBySteps sends the profile once the
 * steps are done.
 */
package com.app.listener;

/**
 * 资料引导的各步把填好的资料交给界面，再由界面换到下一步
 */
public interface UserInfoCallback {
	/** 换到下一步 */
	void replaceFragment(int id);

	/** 填完资料的各步之后调用：资料都齐了就上传 */
	void upLoadUserInfoBySteps();

	void setNickName(String nickName);

	void setJob(String job);

	void setStature(String stature);

	void setIncome(String income);

	void setHobby(String hobby);

	void setCharacter(String character);

	void setLikeType(int likeType);

	void setOption(int options);
}
