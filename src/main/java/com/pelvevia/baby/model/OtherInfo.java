package com.pelvevia.baby.model;
import java.io.Serializable;
public class OtherInfo implements Serializable {  }
