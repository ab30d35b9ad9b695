package com.haarman.listviewanimations;

// the study screen as Screen1 opens it on phones
public class Phone_StudyScreen extends StudyScreen {
}
