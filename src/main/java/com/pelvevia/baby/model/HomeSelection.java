package com.pelvevia.baby.model;
import java.io.Serializable;
public class HomeSelection implements Serializable {  }
