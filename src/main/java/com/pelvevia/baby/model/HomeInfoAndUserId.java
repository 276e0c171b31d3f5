package com.pelvevia.baby.model;
import java.io.Serializable;
import java.util.List;
public class HomeInfoAndUserId implements Serializable { private List homeList; private String userId; public void setHomeList(List l){homeList=l;} public void setUserId(String u){userId=u;} }
