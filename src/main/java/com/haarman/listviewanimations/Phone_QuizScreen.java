package com.haarman.listviewanimations;

// the quiz screen as Screen1 opens it on phones
public class Phone_QuizScreen extends QuizScreen {
}
