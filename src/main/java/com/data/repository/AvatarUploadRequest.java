package com.data.repository;

/**
 * The profile fields that ShopApi.updateProfile sends; a null field is left out.
 */
public class AvatarUploadRequest {
    public String nickName;
    public String phone;
    public String authCode;
    public String oldPassword;
    public String password;
    public String avatar;
    public String avatarId;
}
